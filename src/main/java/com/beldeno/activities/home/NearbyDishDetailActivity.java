/*
 * Shows one dish, chosen by the "foodId" intent extra, as a list: a header holds the dish's image
 * flipper, rating, like button and restaurant summary, and the rows hold the dish's comments.
 * onCreate builds the header and adapter, then getDishData sends two separate requests, one for
 * the dish and one for its comments, and each callback fills only its own part of the screen. The
 * loaded dish and comments are kept in fields that onClick, support and onActivityResult read
 * later. A comment returned by the comment screen is put ahead of the loaded ones, and a like
 * bumps the stored count locally.
 */
package com.beldeno.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.DishDetailCommentsAdapter;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.constants.RequestCode;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.api.DishAPI;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.Dish;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.FlipperView;
import com.beldeno.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class NearbyDishDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Progress text shown once both dish requests have been sent.
	 */
	private static final String GETTING_DATA = "正在获取菜品数据...";
	private ListView list;
	private DishDetailCommentsAdapter adapter;

	private FlipperView flipper;
	private TextView foodName;
	private RatingBar foodRatingBar;
	private TextView foodRatingLabel;
	private IconTextView allComments;
	
	private LinearLayout btnSupport;
	private ImageView supportHand;
	private TextView btnSendComments;
	
	private AsyncImageView restImage;
	private TextView restName;
	private RatingBar restRatingBar;
	private TextView restRatingLabel;
	private TextView restAddress;
	private TextView restDistance;
	private TextView supportCount;
	private View restOverview;
	private ActionBar actionBar;
	
	private DishAPI api;
	/**
	 * Stays -1 when the intent has no "foodId"; getDishData and the comment button both check for
	 * a value above -1 before using it.
	 */
	private int dishId;
	
	/**
	 * Null until the dish request succeeds with an object, so the restaurant click and the like
	 * callback both check it first.
	 */
	private Dish dish;
	/**
	 * Null until the comments request answers with a list; onActivityResult allows for it still
	 * being null.
	 */
	private List<Experience> comments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dish_detial_list);
		initActionBar();
		
		list = (ListView) findViewById(R.id.list);
		list.setBackgroundColor(getResources().getColor(android.R.color.white));
		// The header is filled by initView and added before setAdapter, an order that older
		// ListView versions require for header views.
		View header = getLayoutInflater().inflate(R.layout.nearby_dish_detail_header, null);
		initView(header);
		list.addHeaderView(header); 
	    //Setup adapter
		adapter = new DishDetailCommentsAdapter(this);
		list.setAdapter(adapter);
		
		api = new DishAPI(Util.getAccount(this));
		// Needs api, which is created on the line above.
		getDishData();
	}
	
	private void initView(View v) {
		flipper = (FlipperView) v.findViewById(R.id.flipper);
		foodName = (TextView) v.findViewById(R.id.food_name);
		foodRatingBar = (RatingBar) v.findViewById(R.id.food_ratingbar);
		foodRatingLabel = (TextView) v.findViewById(R.id.food_rating_label);
		foodRatingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(this, foodRatingLabel));
		
		btnSupport = (LinearLayout) v.findViewById(R.id.btn_support);
		supportHand = (ImageView) v.findViewById(R.id.btn_support_hand);
		supportCount = (TextView) v.findViewById(R.id.support_count);
		
		restImage = (AsyncImageView) v.findViewById(R.id.rest_image);
		restName = (TextView) v.findViewById(R.id.rest_name);
		restRatingBar = (RatingBar) v.findViewById(R.id.ratingbar);
		restRatingLabel = (TextView) v.findViewById(R.id.rating_label);
		restRatingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(this, restRatingLabel));
		restAddress = (TextView) v.findViewById(R.id.rest_address);
		restDistance = (TextView) v.findViewById(R.id.rest_distance);
		
		allComments = (IconTextView) v.findViewById(R.id.all_comments);
		
		btnSendComments = (TextView) v.findViewById(R.id.btn_comment);
		btnSendComments.setOnClickListener(this);
		
		btnSupport.setOnClickListener(this);
		restOverview = v.findViewById(R.id.rest_overview);
		restOverview.setOnClickListener(this);
	}
	
	private void fillFoodView(Dish dish) {
		flipper.clearFlipperViews();
		// With no images, one view with an empty URL is added so the flipper is never left without
		// a child.
		if(dish.getImages() == null || dish.getImages().isEmpty()) {
			flipper.addFlipperView(getAsyncImageView(""));
		}else {
			for(Image image : dish.getImages()) {
				flipper.addFlipperView(getAsyncImageView(image.getUrl()));
			}
		}
		foodName.setText(dish.getName());
		foodRatingBar.setRating(dish.getRate());
		
		restImage.setDefaultResId(R.drawable.defaultimg_restaurant);
		// A restaurant with no image gets an empty URL; the default restaurant drawable was set
		// just before as the fallback.
		Image image = dish.getRestaurant().getImage();
		restImage.setImageUrl(image == null ? StringUtil.EMPTY : image.getUrl());
		restName.setText(dish.getRestaurant().getName());
		restRatingBar.setRating(dish.getRestaurant().getRate());
		restAddress.setText(dish.getRestaurant().getAddress());
		BDLocation location = LocationService.getCurrentLocation();
		// The distance is recalculated only when a current location is known; otherwise the
		// restaurant's existing distance is shown.
		if(location != null) {
			dish.getRestaurant().calculateDistance(location.getLatitude(), location.getLongitude());
		}
		restDistance.setText(Util.getDisplayDistance(dish.getRestaurant().getDistance()));
		
		// An already liked dish gets the same disabled look as a successful like in support().
		if(dish.isLiked()) {
			btnSupport.setEnabled(false);
			supportHand.setEnabled(false);
			supportCount.setTextColor(0xFFFFFFFF);
		}
		supportCount.setText(String.valueOf(dish.getLiked_count()));
	}
	
	private void fillCommentView(List<Experience> comments) {
		// The label shows the count, e.g. "(3)" for three comments, and the adapter's contents are
		// replaced rather than appended to.
		allComments.setText(getString(R.string.all_comments) + "(" + comments.size() + ")");
		adapter.replaceAll(comments);
		adapter.notifyDataSetChanged();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		((TextView)actionBar.getCustomView()).setText("菜品详情");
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

	/**
	 * With no "foodId" extra, nothing is requested and no progress dialog is shown.
	 */
	private void getDishData() {
		dishId = getIntent().getIntExtra("foodId", -1);
		if(dishId > -1){
			HttpCallback dishCallback = new DefaultHttpCallback(this) {
				@Override
				public void onSucceed(ModelResult result) {
					dish = (Dish)result.getObj();
					if(dish != null) {
						fillFoodView(dish);
					}
				}
			};
			HttpCallback commentsCallback = new DefaultHttpCallback(this) {
				@Override
				public void onSucceed(ModelResult result) {
					comments = result.getList();
					// An empty or null list leaves the rows and the count label as they were.
					if(comments != null && !comments.isEmpty()) {
						fillCommentView(comments);
					}
				}
			};
			api.getDish(this, dishCallback, dishId);
			api.getDishComments(this, commentsCallback, dishId);
			ProgressDlg.show(this, GETTING_DATA);
		}
	}
	
	/**
	 * Builds one full-size, center-cropped flipper page with loading_large as its default
	 * resource.
	 */
	private AsyncImageView getAsyncImageView(String imageUrl) {
		AsyncImageView iv = new AsyncImageView(this);
		iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setDefaultResId(R.drawable.loading_large);
		iv.setImageUrl(imageUrl);
		return iv;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_FOR_COMMENT matches the startActivityForResult call in onClick that opens the comment
		// screen.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case RequestCode.REQUEST_FOR_COMMENT:
				// The new Experience is placed first, ahead of the loaded ones. For example, with
				// 3 loaded comments the list becomes 4 long, the new one is at index 0, and the
				// label shows (4).
				Experience e = (Experience) data.getSerializableExtra("experience");
				if(e != null) {
					List<Experience> items = new ArrayList<Experience>();
					items.add(e);
					if(comments != null) {
						items.addAll(comments);
					}
					comments = items;
					fillCommentView(comments);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_support:
				// The button is disabled once the dish is liked, so this check keeps a second like
				// from being sent.
				if(btnSupport.isEnabled()) {
					support();
				}
				break;
			case R.id.rest_overview:
				// Before the dish has loaded, there is no restaurant id, so the click is ignored.
				if(dish != null) {
					startActivity(new Intent(this, NearbyRestDetailActivity.class).putExtra("restId", dish.getRestaurant().getId()));
				}
				break;
			case R.id.btn_comment:
				// The result comes back through onActivityResult under REQUEST_FOR_COMMENT.
				if(dishId > -1) {
					startActivityForResult(new Intent(this, NearbyDishDetailCommentActivity.class).putExtra("dishId", dishId), RequestCode.REQUEST_FOR_COMMENT);
				}
				break;
		}
	}

	/**
	 * Sends a like for dishId. On success the button is disabled and the stored count is raised
	 * locally (e.g. 12 becomes 13) without fetching the dish again.
	 */
	private void support() {
		HttpCallback supportCallback = new DefaultHttpCallback(this) {
			@Override
			public void onSucceed(ModelResult result) {
				btnSupport.setEnabled(false);
				supportHand.setEnabled(false);
				supportCount.setTextColor(0xFFFFFFFF);
				if(dish != null) {
					dish.setLiked_count(dish.getLiked_count() + 1);
					supportCount.setText(String.valueOf(dish.getLiked_count()));
				}
			}
		};
		api.likeDish(this, supportCallback, dishId);
		ProgressDlg.show(this, "请稍后...");
	}
}
