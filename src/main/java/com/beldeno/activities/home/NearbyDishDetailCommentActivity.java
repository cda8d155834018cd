/*
 * Collects a rating and text for a dish comment, uploads any selected photos, then adds or updates
 * the comment and returns it to the caller. The intent supplies "dishId", "commentId" and "type",
 * and type defaults to adding. The done action runs comment(), which validates the form. addPic
 * then uploads each photo, and the last upload answer calls addComment; without photos, comment()
 * calls addComment directly. On success, finishUpload returns the Experience that was built in
 * onCreate. By then it holds the uploaded images, the id, the text and the rating, so the caller
 * can show it without reloading.
 */
package com.beldeno.activities.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.api.DishAPI;
import com.beldeno.sdk.android.api.ImageAPI;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.UserLite;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ImageWrapper;
import com.beldeno.utils.BitmapUtil;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.ImageAdder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NearbyDishDetailCommentActivity extends BaseActivity {

	/** 表明当前为新增评论 */
	public static final int TYPE_ADD_COMMENT = 1;
	/** 表明当前为更新评论 */
	public static final int TYPE_UPDATE_COMMENT = 2;
	private static final String EMPTY_COMMENT = "评论不能为空";
	private static final String NO_RATING = "未打分";
	private static final String COMMENTING = "正在提交评论，请稍后...";
	
	private RatingBar ratingBar;
	private TextView ratingLabel;
	private EditText editer;
	private ViewGroup parent;
	private ImageAdder imageAdder;
	
	private ActionBar actionBar;
	private DishAPI api;

	private int dishId;
	private int commentId;
	/**
	 * Either TYPE_ADD_COMMENT or TYPE_UPDATE_COMMENT; addComment sends nothing for any other
	 * value.
	 */
	private int type;
	
	/**
	 * Created once in onCreate, filled as uploads and the post succeed, and returned by
	 * finishUpload.
	 */
	private Experience experience;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_dish_detail_comment);
		initActionBar();
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		ratingLabel = (TextView) findViewById(R.id.rating_label);
		editer = (EditText) findViewById(R.id.comment_editer);
		parent = (ViewGroup) findViewById(R.id.container);
		imageAdder = (ImageAdder) findViewById(R.id.image_adder);
		imageAdder.setPhotoSelectorParent(parent);
		
		ratingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(this, ratingLabel));
		// Starting at 5 means the unrated check in comment() only fails if the user moves the bar
		// back to 0.
		ratingBar.setRating(5);
		
		Intent intent = getIntent();
		dishId = intent.getIntExtra("dishId", -1);
		commentId = intent.getIntExtra("commentId", -1);
		type = intent.getIntExtra("type", TYPE_ADD_COMMENT);//默认新增评论
		
		initExperience();
	}

	/**
	 * The author is copied from the stored account, so the returned Experience can show the
	 * current user without a server reply.
	 */
	private void initExperience() {
		experience = new Experience();
		experience.setImages(new ArrayList<Image>());
		experience.setSource("吃过");
		
		UserLite user = new UserLite();
		AccountModel account = Util.getAccount(this);
		user.setAvatar_url(account.getAvatarUrl());
		user.setId(account.getUserId());
		user.setName(account.getUserName());
		user.setNickname(account.getNickName());
		experience.setAdded_user(user);
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		((TextView)actionBar.getCustomView()).setText("评论");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The done action is the only path that sends the comment.
		MenuItem item = super.createActionItem(menu, R.drawable.ic_actionbar_done, R.string.send_comment);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				comment();
				return true;
			}
		});
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch(item.getItemId()) {
			case android.R.id.home:
				this.finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so imageAdder can take in the photos picked through its selector.
		imageAdder.onActivityResult(requestCode, resultCode, data);
	}

	private void comment() {
		// A rating of 0 is checked before empty text; either one shows a toast and sends nothing.
		if (ratingBar.getRating() == 0) {
			Util.showToast(this, NO_RATING);
		} else if (StringUtil.isEmpty(editer.getText().toString())) {
			Util.showToast(this, EMPTY_COMMENT);
		} else {
			ProgressDlg.show(this, COMMENTING);
			if(imageAdder.getUris().isEmpty()) {
				addComment(new ArrayList<Integer>());
			}else {
				addPic();
			}
		}
	}

	private void addPic() {
		final ImageAPI imageApi = new ImageAPI(Util.getAccount(this));
		// Every photo is sent with the "jpeg" extension as a PHOTO, whatever its source format.
		final String extension = "jpeg";
		// Upload callbacks share this list. An answer for every selected URI is what triggers the
		// single addComment.
		final List<Integer> imageIds = new ArrayList<Integer>();
		HttpCallback addImageCallback = new DefaultHttpCallback(this, false) {
			// Counts the upload answers. For example, with 3 selected URIs, addComment runs on the
			// third answer with up to 3 ids.
			int answered = 0;

			@Override
			public void onSucceed(ModelResult result) {
				final Image addedImage = (Image) result.getObj();
				// Locks the callback object, which all uploads share, so the count and the add
				// happen together.
				synchronized (this) {
					// A null image is not added but still counts as answered, so the comment goes
					// out with the images that came.
					if(addedImage != null) {
						imageIds.add(addedImage.getId());
						experience.getImages().add(addedImage);
					}
					// post the comment once every selected image has answered
					if (++answered == imageAdder.getUris().size()) {
						addComment(imageIds);
					}
				}
			}
		};
		for(Uri uri : imageAdder.getUris()) {
			// Each URI is decoded and uploaded separately, and all of them use the one callback
			// above.
			Bitmap bitmap = BitmapUtil.getBitmapFromUri(this, uri);
			ImageWrapper wrapper = new ImageWrapper(this, bitmap, extension, ImageWrapper.ImageType.PHOTO);
			imageApi.addPhoto(this, addImageCallback, extension, wrapper);
		}
	}

	private void addComment(List<Integer> imageIds) {
		// Without a network nothing is sent, and the progress dialog shown by comment() is closed.
		if (Util.isNetworkAvailable(this)) {
			api = new DishAPI(Util.getAccount(this));
			HttpCallback addCallback = new DefaultHttpCallback(this, false) {
				@Override
				public void onSucceed(ModelResult result) {
					// An added comment's id comes back from the server; an updated one keeps its
					// own. The rest of the returned Experience is filled locally from the form.
					int id = type == TYPE_ADD_COMMENT ? ((Id) result.getObj()).getId() : commentId;
					experience.setId(id);
					experience.setComment(editer.getText().toString());
					experience.setRate(ratingBar.getRating());
					finishUpload(id);
				}
			};
			// Both branches send the same text, rating and image ids; the update is addressed by
			// commentId instead of dishId.
			if(type == TYPE_ADD_COMMENT) {
				api.addDishComment(this, addCallback, dishId, editer.getText().toString(), ratingBar.getRating(), imageIds);
			}else if(type == TYPE_UPDATE_COMMENT) {
				api.updateDishComment(this, addCallback, commentId, editer.getText().toString(), ratingBar.getRating(), imageIds);
			}
		} else {
			ProgressDlg.close();
		}
	}

	/**
	 * The id placed in "commentId" is the comment's own id, as passed in.
	 */
	private void finishUpload(int commentId) {
		ProgressDlg.close();
		Intent intent = new Intent();
		// The date is set locally when the comment is finished, not taken from the server.
		experience.setAdded_date(new Date());
		// The detail screen reads "experience"; "commentId" and "dishId" are also returned for
		// other callers.
		intent.putExtra("experience", experience);
		intent.putExtra("commentId", commentId);
		intent.putExtra("dishId", dishId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
