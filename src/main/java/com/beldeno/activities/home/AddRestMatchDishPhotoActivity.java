/*
 * Lets a signed-in user match each previously picked photo to a dish of one restaurant, then
 * uploads the photos and posts one dish comment per DishToComment entry. onCreate fills the grid
 * with one DishImageMatch per Uri from the "selectedUrls" extra and loads the restaurant's dish
 * names into the adapter. A name picked for a photo comes back through onActivityResult with its
 * grid index. Tapping finish runs addDishComments, which hands each entry to addPic to upload its
 * photos and post its comment once they have all answered. The shared counter and
 * addCommentCallback swap the uploading dialog for the uploaded one once the number of posted
 * comments reaches the number of entries.
 */
package com.beldeno.activities.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.adapters.MatchDishImageAdapter;
import com.beldeno.beans.DishToComment;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.constants.RequestCode;
import com.beldeno.dialogs.UploadedDialogFragment;
import com.beldeno.dialogs.UploadingDialogFragment;
import com.beldeno.sdk.android.api.DishAPI;
import com.beldeno.sdk.android.api.ImageAPI;
import com.beldeno.sdk.android.model.DishImageMatch;
import com.beldeno.sdk.android.model.DishName;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ImageWrapper;
import com.beldeno.utils.BitmapUtil;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AddRestMatchDishPhotoActivity extends BaseActivity {
	private ActionBar actionBar;
	private GridView grid;
	private TextView restName;
	private TextView restAddress;
	private TextView continueAdd;
	
	private MatchDishImageAdapter adapter;
	
	private DishAPI api;
	
	private int restId;
	
	private UploadingDialogFragment uploadingDialog;
	private UploadedDialogFragment uploadedDialog;
	/** Dish comments posted since finish was last tapped. */
	private int counter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_rest_match_dish_image);
		initActionBar();
		initList();
		initView();
		
		api = new DishAPI(Util.getAccount(this));
		uploadingDialog = new UploadingDialogFragment();
		uploadedDialog = new UploadedDialogFragment();
		
		// Without the extra this is -1, and addDishComments then uploads nothing, since it needs
		// restId > -1.
		restId = getIntent().getIntExtra("restId", -1);
		adapter.setRestId(restId);
		// Dish names arrive asynchronously, so until onSucceed runs the adapter has no restaurant
		// dishes to offer.
		getRestaurantDishes();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		((TextView) actionBar.getCustomView()).setText(R.string.add_new_food);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		super.createActionItem(menu, R.drawable.ic_actionbar_done, R.string.finish)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener () {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				addDishComments();
				// Returning false leaves the click unconsumed, so Android passes it on to
				// onOptionsItemSelected.
				return false;
			}
			
		});
		return true;
	}
	
	private void getRestaurantDishes() {
		HttpCallback callback = new DefaultHttpCallback(this) {
			
			@Override
			public void onSucceed(ModelResult result) {
				@SuppressWarnings("unchecked")
				List<DishName> lites = result.getList();
				// A reply without a list leaves the adapter's dishes as they were.
				if (lites != null) {
					// The cast holds only while the result list is an ArrayList.
					adapter.setRestDishes((ArrayList<DishName>) lites);
				}
			}
		};
		
		api.getRestaurantDishNames(this, callback, restId);
	}
	
	private void addDishComments() {
		if (Util.isLogin(this)) {
			// The check runs before any upload, so one photo without a dish name stops the whole
			// batch and nothing is sent.
			for (DishImageMatch dim : adapter.getItems()) {
				if (StringUtil.isEmpty(dim.getDish_name())) {
					Toast.makeText(this, "有菜品名称未填写", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			if (restId > -1) {
				// Reset before any request goes out, so addCommentCallback counts only the
				// comments of this tap.
				counter = 0;
				List<DishToComment> comments = DishToComment.wrap(adapter.getItems());
				for (DishToComment comment : comments) {
					addPic(comment);
				}
				// The dialog opens after all uploads are queued; only addCommentCallback dismisses
				// it.
				uploadingDialog.show(getSupportFragmentManager(), "uploading");
			}
		} else {
			startActivity(new Intent(this, AccountLoginActivity.class));
		}
	}
	
	/**
	 * Uploads each photo of one dish, then posts the dish comment once every upload has answered.
	 */
	private void addPic(final DishToComment comment) {
    	// One ImageAPI and one callback serve every photo of this entry, so the answered field
    	// counts replies across all of them.
    	ImageAPI imageApi = new ImageAPI(Util.getAccount(this));
    	final List<Integer> imageIds = new ArrayList<Integer>();
    	HttpCallback addImageCallback = new DefaultHttpCallback(this) {
			int answered = 0;
			
			@Override
			public void onSucceed(ModelResult result) {
				Image addedImage = (Image) result.getObj();
				// Locks the callback object so that concurrent replies are counted one at a
				// time.
				synchronized (this) {
					// An upload that returns no image adds no id but still counts as answered, so
					// the comment goes out with the ids that came.
					if (addedImage != null) {
						imageIds.add(addedImage.getId());
					}
					// For example, with 3 photos the comment goes out on the third answer, not
					// before.
					if (++answered == comment.getImageUrls().size()) {
						addDishComment(comment.getDishId(), imageIds);
					}
				}
			}
		};
		
    	// One addPhoto request per Uri, each decoded to a bitmap and sent as a jpeg photo.
    	for (Uri url : comment.getImageUrls()) {
    		Bitmap bitmap = BitmapUtil.getBitmapFromUri(this, url, 3);
    		ImageWrapper wrapper = new ImageWrapper(this, bitmap, "jpeg", ImageWrapper.ImageType.PHOTO);
    		imageApi.addPhoto(this, addImageCallback, "jpeg", wrapper);
    	}
    }
	
	private void addDishComment(int dishId, List<Integer> imageIds) {
		// Every dish's comment reports to the same addCommentCallback, passing StringUtil.EMPTY,
		// -1.0F and the ids gathered by addPic.
		api.addDishComment(this, addCommentCallback, dishId, StringUtil.EMPTY, -1.0F, imageIds);
	}
	
	/**
	 * Shared across all dishes; the count starts again at 0 on each tap on finish.
	 */
	HttpCallback addCommentCallback = new DefaultHttpCallback(this) {

		@Override
		public void onSucceed(ModelResult result) {
			Id id = (Id) result.getObj();
			// A reply without an Id is not counted, so the uploading dialog stays open for that
			// dish.
			if (id != null) {
				synchronized (this) {
					counter++;
				}
				// Done once every dish of the photos has its comment; the check is made outside
				// the lock.
				if (counter >= DishToComment.wrap(adapter.getItems()).size()) {
					uploadingDialog.dismiss();
					uploadedDialog.show(getSupportFragmentManager(), "uploaded");
				}
			}
		}
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The back icon set in initActionBar arrives as android.R.id.home and closes the screen.
		case android.R.id.home:
			finish();
			return true;
		default:
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void initList() {
		grid = (GridView) findViewById(R.id.grid);
		adapter = new MatchDishImageAdapter(this);
		
		List<Uri> urls = getIntent().getParcelableArrayListExtra("selectedUrls");
		// Without the extra the grid starts empty; otherwise items keep the extra's order, so grid
		// positions match it.
		if (urls != null) {
			for (Uri url : urls) {
				adapter.addItem(new DishImageMatch(url));
			}
		}
		
		grid.setAdapter(adapter);
	}

	private void initView() {
		restName = (TextView) findViewById(R.id.restaurant_name);
		restAddress = (TextView) findViewById(R.id.restaurant_address);
		continueAdd = (TextView) findViewById(R.id.continue_add);
		
		// Missing extras leave these views with null text.
		restName.setText(getIntent().getStringExtra("restName"));
		restAddress.setText(getIntent().getStringExtra("restAddr"));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, leaving the photo's dish name unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// REQUEST_DISH_NAME returns the dish picked for grid position "index".
			case RequestCode.REQUEST_DISH_NAME:
				int index = data.getIntExtra("index", -1);
				DishName dish = (DishName) data.getSerializableExtra("dish");
				// An index of -1 means the extra was missing; the dish itself is passed on even if
				// it is null.
				if (index > -1) {
					adapter.setDishName(index, dish);
				}
				break;
			default:
			}
		}
	}
}
