/*
 * Lets the user rate and write a comment for a place, either a single restaurant or a restaurant
 * series, optionally with photos, and returns the finished comment to the caller. Submitting
 * checks the rating and the text, then posts the comment. If photos were picked, each is uploaded
 * and the collected image ids are attached in one call. finishUpload closes the progress dialog
 * and ends with RESULT_OK. The comment object is built at creation with the current user and is
 * filled in only once the server returns an id. For series places, the name label can be replaced
 * by a name chosen in the series picker, and that label is what gets sent as the comment target.
 */
package com.beldeno.activities.dish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.api.ImageAPI;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.Place;
import com.beldeno.sdk.android.model.RestaurantComment;
import com.beldeno.sdk.android.model.RestaurantSeries;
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

public class DishRestaurantCommentActivity extends BaseActivity {
	/**
	 * These user-facing messages are shown by comment() for a zero rating and for empty text, and
	 * by addComment as the progress-dialog text.
	 */
	private static final String NO_RATING = "未打分";
	private static final String EMPTY_COMMENT = "评论不能为空";
	private static final String COMMENTING = "正在提交评论，请稍后...";

	private ActionBar actionBar;
	private EditText editer;
	private TextView ratingLabel;
	private RatingBar ratingBar;
	private ImageAdder imageAdder;
	private TextView restaurantName;

	private ViewGroup parent;

	/**
	 * This is the comment returned to the caller. initComment creates it with its author and an
	 * empty image list; it gets its text, rate and target after the server accepts it, and then
	 * receives each uploaded image.
	 */
	private RestaurantComment comment;
	private Place place;
	/**
	 * Set in addComment and reused by addCommentImages, so images can only be attached after a
	 * comment has been posted from this activity.
	 */
	private RestaurantAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.dish_restaurant_comment);

		initActionBar();

		restaurantName = (TextView) findViewById(R.id.restaurant_name);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		ratingLabel = (TextView) findViewById(R.id.rating_label);
		editer = (EditText) findViewById(R.id.comment_editer);
		parent = (ViewGroup)findViewById(R.id.container);
		imageAdder = (ImageAdder) findViewById(R.id.image_adder);
		imageAdder.setPhotoSelectorParent(parent);

		ratingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(this, ratingLabel));
		// The rating starts at five stars, so the zero-rating check in comment() fires only if the
		// user lowers it to zero.
		ratingBar.setRating(5.0F);

		place = (Place) getIntent().getSerializableExtra("place");

		if (place != null) {
			restaurantName.setText(place.getName());

			// type 2: restaurant series
			if (place.getType() == 2) {
				final RestaurantSeries rs = (RestaurantSeries) getIntent().getSerializableExtra("restaurantSeries");
				if (rs != null) {
					// For series places, tapping the series row opens the picker with request code
					// 8. The name it returns comes back through onActivityResult and replaces the
					// restaurant name label.
					findViewById(R.id.restaurant_series).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DishRestaurantCommentActivity.this, DishRestaurantSeriesActivity.class);
							intent.putExtra("restaurantSeries", rs);
							startActivityForResult(intent, 8);
						}
					});
				}
			}
		}

		initComment();
	}

	/**
	 * Builds the comment's author from the stored account, so the caller gets a comment with its
	 * author already filled in.
	 */
	private void initComment() {
		comment = new RestaurantComment();
		comment.setImages(new ArrayList<Image>());
		UserLite user = new UserLite();
		AccountModel account = Util.getAccount(this);
		user.setAvatar_url(account.getAvatarUrl());
		user.setId(account.getUserId());
		user.setName(account.getUserName());
		user.setNickname(account.getNickName());
		comment.setAdded_user(user);
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);

		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.send_comment));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuItem item = super.createActionItem(menu,
				R.drawable.ic_actionbar_done, R.string.send_comment);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				comment();
				return true;
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The image adder sees every result first, because its photo pickers also report here;
		// only then is the series pick handled.
		imageAdder.onActivityResult(requestCode, resultCode, data);

		if (Activity.RESULT_OK == resultCode) {

			switch (requestCode) {
			case 8:
				// Request code 8 matches the picker started in onCreate. The returned name becomes
				// the label text, which addComment later sends as the target.
				String series = data.getStringExtra("series");
				restaurantName.setText(series);
				break;
			}
		}
	}

	/**
	 * Checks in order: a zero rating first, then empty text. Nothing is sent unless both checks
	 * pass.
	 */
	private void comment() {
		if (ratingBar.getRating() == 0) {
			Util.showToast(this, NO_RATING);
		} else if (StringUtil.isEmpty(editer.getText().toString())) {
			Util.showToast(this, EMPTY_COMMENT);
		} else {
			addComment();
		}
	}

	private void addComment() {
		// When offline, this method sends no request, shows no dialog and shows no message.
		if (Util.isNetworkAvailable(this)) {
			api = new RestaurantAPI(Util.getAccount(this));
			HttpCallback callback = new DefaultHttpCallback(this, false) {

				@Override
				public void onSucceed(ModelResult result) {
					// Text, rate and target are copied into the local comment only after the
					// server answers with an id, and they are read from the widgets at that
					// moment.
					Id id = (Id) result.getObj();
					if (id != null) {
						comment.setComment(editer.getText().toString());
						comment.setRate(ratingBar.getRating());
						comment.setTarget(restaurantName.getText().toString());

						// With no photos picked the activity finishes at once; otherwise the
						// photos are uploaded first, and finishUpload runs only after they are
						// attached.
						if (imageAdder.getUris().isEmpty()) {
							finishUpload();
						} else {
							addPic(id.getId());
						}
					}
				}
			};

			// type 1: single restaurant, type 2: restaurant series
			if (place.getType() == 1) {
				api.commentRestaurant(this, callback, place.getRelated_id(),
						editer.getText().toString(), ratingBar.getRating(),
						restaurantName.getText().toString());
			} else if (place.getType() == 2){
				api.commentRestaurantSeries(this, callback, place.getRelated_id(),
						editer.getText().toString(), ratingBar.getRating(),
						restaurantName.getText().toString());
			}
			// Shown only once a request is sent: without a network no progress dialog appears.
			ProgressDlg.show(this, COMMENTING);
		}
	}

	/**
	 * Uploads each picked image separately, then attaches all of them in one call once the count
	 * of answers matches the count of picked images.
	 */
	private void addPic(int commentId) {
		// This local ImageAPI hides the api field only inside this method; addCommentImages still
		// uses the RestaurantAPI field.
		ImageAPI api = new ImageAPI(Util.getAccount(this));
		final List<Integer> imageIds = new ArrayList<Integer>();

		HttpCallback addImageCallback = new DefaultHttpCallback(this, false) {
			private int answered;

			@Override
			public void onSucceed(ModelResult result) {
				Image addedImage = (Image) result.getObj();

				// Locks on the callback object so the list additions and the counter change
				// together. Example: with three photos where the second fails, answered goes 1, 2,
				// 3, and at 3 addCommentImages receives the two ids that arrived.
				synchronized (this) {
					if (addedImage != null) {
						imageIds.add(addedImage.getId());
						comment.getImages().add(addedImage);
					}
					// Every answer is counted, with or without an image, so a failed or empty
					// result still lets the others be attached once all have come back.
					if (++answered == imageAdder.getUris().size()) {
						addCommentImages(imageIds);
					}
				}

			}

			@Override
			public void onFail(ModelResult result) {
				super.onFail(result);
				// A failed answer carries no image.
				onSucceed(result);
			}
		};

		for (Uri uri : imageAdder.getUris()) {
			// Each picked Uri is decoded to a bitmap and sent as a separate jpeg upload; all
			// uploads share one callback and its counter.
			Bitmap bitmap = BitmapUtil.getBitmapFromUri(this, uri);
			ImageWrapper wrapper = new ImageWrapper(this, bitmap,
					"jpeg", ImageWrapper.ImageType.PHOTO);
			api.addPhoto(this, addImageCallback, "jpeg", wrapper);
		}
	}

	private void addCommentImages(List<Integer> imageIds) {
		// Unlike the upload callbacks, this one uses the one-argument DefaultHttpCallback
		// constructor.
		HttpCallback callback = new DefaultHttpCallback(this) {

			@Override
			public void onSucceed(ModelResult result) {
				finishUpload();
			}

		};
		// Attaches the image ids to the place's related id, choosing the endpoint by place type in
		// the same way addComment does.
		if (place.getType() == 1) {
			api.addRestaurantImages(this, callback, place.getRelated_id(), imageIds);
		} else if (place.getType() == 2) {
			api.addRestaurantSeriesImages(this, callback, place.getRelated_id(), imageIds);
		}
	}

	/**
	 * Both paths end here. It closes the dialog, stamps the comment with the current local time,
	 * and returns it under "restaurantComment" with RESULT_OK.
	 */
	private void finishUpload() {
		ProgressDlg.close();
		Intent intent = new Intent();
		comment.setAdded_date(new Date());
		intent.putExtra("restaurantComment", comment);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
