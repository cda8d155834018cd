/*
 * Sends the UploadDish from the previous screen to the server as a chain of asynchronous calls,
 * started from the done action. The chain adds the food, uploads each photo, links the returned
 * image ids to the food, and may add a restaurant from UploadRestaurantView, plus an experience
 * when a comment was typed. Each step starts the next one from its success callback, and the chain
 * ends in finishUpload. uploadDish stores the added food id and image ids between steps. The api
 * field set in addDish is used again by addFoodImages.
 */
package com.beldeno.activities.dish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.beans.UploadDish;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.api.ExperienceAPI;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.api.ImageAPI;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ImageWrapper;
import com.beldeno.utils.BitmapUtil;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.UploadRestaurantView;

import java.util.ArrayList;
import java.util.List;

public class DishUploadNextStepActivity extends BaseActivity implements
		MenuItem.OnMenuItemClickListener, View.OnClickListener {

	private static final String UPLOAD_SUCCESS = "菜品上传成功！请等待菜品审核~";

	private static final String ADD_DISHING = "正在上传菜品，请稍后...";
	
	/* actionBar */
	private ActionBar actionBar;

	/* actionBar_custom_view */
	private TextView customView;
	
	/* restaurantInfo */
	private UploadRestaurantView restaurantInfo;

	/* commentEditer */
	private EditText commentEditer;
	
	/* UploadDish */
	private UploadDish uploadDish;
	
	/* dishAPI */
	private FoodAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_upload_next_step);
		initActionBar();
		commentEditer = (EditText) findViewById(R.id.comment_editer);
		restaurantInfo = (UploadRestaurantView) findViewById(R.id.restaurant_info);
		// The form screen put this object here under "uploadDish".
		uploadDish = (UploadDish) getIntent().getSerializableExtra("uploadDish");
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_previous_step);
		// Only the custom "previous step" view is shown, and a click on it finishes this screen
		// through onClick.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		customView = (TextView) actionBar.getCustomView();
		customView.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = super.createActionItem(menu,
				R.drawable.ic_actionbar_done, R.string.submit);
		item.setOnMenuItemClickListener(this);
		return true;
	}

	private void addDish() {
		// Without a network nothing is sent and no progress dialog appears.
		// A food already added by an earlier tap whose later steps failed is not added again; the
		// chain goes on from its photos.
		if (Util.isNetworkAvailable(this)) {
			api = new FoodAPI(Util.getAccount(this));
			ProgressDlg.show(this, ADD_DISHING);
			// An added food id of 0 means addFood has not yet succeeded.
			if (uploadDish.getAddedFoodId() != 0)
				addPic();
			else
				api.addFood(this, addDishCallback, uploadDish.getDishName(),
						uploadDish.getDishDescription(), uploadDish.getDishNickName(),
						uploadDish.getDishOriginalRegion(), uploadDish.getMaterialIds());
		}
	}

	/**
	 * If the server returns no Id, the dialog closes and the chain stops; the food id stays 0, so
	 * the next tap tries addFood again.
	 */
	private HttpCallback addDishCallback = new DefaultHttpCallback(this, false) {
		@Override
		public void onSucceed(ModelResult result) {
			Id addedDish = (Id) result.getObj();
			
			if (addedDish != null) {
				uploadDish.setAddedFoodId(addedDish.getId());
				addPic();
			} else {
				ProgressDlg.close();
			}
		}
	};
	
	private void addPic() {
		
		// With no photos, the image steps are skipped and the chain goes on to the restaurant step
		// or to finishing.
		if (uploadDish.getImageUris().isEmpty()) {
			if (restaurantInfo.needToUploadRestaurant()) {
				addRestaurant();
			} else {
				finishUpload();
			}
		} else {
			ImageAPI api = new ImageAPI(Util.getAccount(this));
			// Ids are added in the order the answers arrive, which need not match the order of the
			// URIs.
			List<Integer> imageIds = new ArrayList<Integer>();
			
			HttpCallback addImageCallback = new DefaultHttpCallback(this, false) {
				private int answered;

				@Override
				public void onSucceed(ModelResult result) {
					Image addedImage = (Image) result.getObj();
					
					// Uploads run one per URI. Once every upload has answered, the images that came
					// back are linked to the food; an upload that fails or returns no Image adds
					// nothing to the list but is still counted.
					synchronized (this) {
						if (addedImage != null) {
							imageIds.add(addedImage.getId());
						}
						
						// For example, with three URIs where one upload fails, answered becomes 1,
						// 2 and then 3; at 3 imageIds holds two ids and addFoodImages runs once.
						if (++answered == uploadDish.getImageUris().size()) {
							uploadDish.setImageIds(imageIds);
							addFoodImages();
						}
					}
				}

				@Override
				public void onFail(ModelResult result) {
					super.onFail(result);
					onSucceed(result);
				}
			};

			for (String uri : uploadDish.getImageUris()) {
				// Each URI string is decoded to a bitmap and sent as jpeg; every upload is started
				// before any answer comes back.
				Bitmap bitmap = BitmapUtil.getBitmapFromUri(this, Uri.parse(uri));
				ImageWrapper wrapper = new ImageWrapper(this, bitmap, "jpeg",
						ImageWrapper.ImageType.PHOTO);
				api.addPhoto(this, addImageCallback, "jpeg", wrapper);
			}
		}
	}

	private void addFoodImages() {
		HttpCallback callback = new DefaultHttpCallback(this, false) {
			@Override
			public void onSucceed(ModelResult result) {
				if (restaurantInfo.needToUploadRestaurant()) {
					addRestaurant();
				} else {
					finishUpload();
				}
			}
		};

		// This call uses the FoodAPI field set in addDish, which is the only path that reaches
		// addPic and then this method.
		api.addFoodImages(this, callback, uploadDish.getAddedFoodId(),
				uploadDish.getImageIds());
	}

	private void addRestaurant() {
		RestaurantAPI rApi = new RestaurantAPI(Util.getAccount(this));

		HttpCallback callback = new DefaultHttpCallback(this, false) {
			@Override
			public void onSucceed(ModelResult result) {
				Id id = (Id) result.getObj();

				// If the server returns no restaurant Id, the dialog closes and the chain stops,
				// though the food and its images have already been added.
				if (id != null) {
					if (!StringUtil.isEmpty(commentEditer.getText()
							.toString())) {
						addExperience(id.getId());
					} else {
						finishUpload();
						ProgressDlg.close();
					}
				} else {
					ProgressDlg.close();
				}
			}
		};
		
		BDLocation l = LocationService.getCurrentLocation();
		// City and coordinates come from the current location at call time; without one the city
		// is empty and the coordinates are 0, which the app reads as no position.
		rApi.addRestaurant(this, callback, restaurantInfo.getRestaurantName(), "", "",
				restaurantInfo.getRestaurantAddress(), l == null ? "" : l.getCity(), 
				"", l == null ? 0 : l.getLatitude(), l == null ? 0 : l.getLongitude());
	}

	private void addExperience(int restaurantId) {
		ExperienceAPI eApi = new ExperienceAPI(Util.getAccount(this));

		HttpCallback callback = new DefaultHttpCallback(this) {
			@Override
			public void onSucceed(ModelResult result) {
				finishUpload();
			}
		};

		// The experience links the added food and the new restaurant with the comment, price and
		// rating from the restaurant view.
		eApi.addExperience(this, callback, uploadDish.getAddedFoodId(), restaurantId, 
				commentEditer.getText().toString(), restaurantInfo.getPrice(),
				restaurantInfo.getRating());
	}

	/**
	 * Closes the progress dialog, then returns to MainActivity and closes this screen after a toast.
	 */
	private void finishUpload() {
		ProgressDlg.close();
		Util.showToast(this, UPLOAD_SUCCESS);
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to restaurantInfo as well.
		restaurantInfo.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		addDish();
		// Each tap restarts the chain from addDish; a food id already stored skips the addFood
		// call.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the "previous step" view uses this listener, so any click returns to the screen
		// that started this one.
		finish();
	}
}
