/*
 * Shows one restaurant's details in a two-column grid: a header with photo, name, rating, address,
 * distance and coupon rows, and below it the restaurant's dishes. The coupon rows are built at
 * once from the "restLite" extra. The rest of the header and the dishes come from two separate
 * requests keyed by the "restId" extra, and each callback fills its own part of the screen. The
 * route and album buttons only act once the restaurant request has succeeded and stored its result
 * in rest.
 */
package com.beldeno.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.images.AlbumActivity;
import com.beldeno.activities.maps.RouteSearchActivity;
import com.beldeno.adapters.NearbyRestDetailDishesAdapter;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.Album;
import com.beldeno.sdk.android.model.Coupon;
import com.beldeno.sdk.android.model.DishLite;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.RestLite;
import com.beldeno.sdk.android.model.Restaurant;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.GridViewWithHeaderAndFooter;
import com.beldeno.widgets.IconTextView;

import java.util.List;

public class NearbyRestDetailActivity extends BaseActivity implements View.OnClickListener 
{
	private AsyncImageView restImage;
	private TextView restName;
	private RatingBar restRatingBar;
	private TextView restRatingLabel;
	private TextView restAddress;
	private TextView restDistance;
	private IconTextView allFoods;
	private NearbyRestDetailDishesAdapter adapter;
	/**
	 * Set from the dishes request; the adapter is handed the same list.
	 */
	private List<DishLite> dishes;
	private GridViewWithHeaderAndFooter grid;
	private ActionBar actionBar;
	private RestaurantAPI restApi;
	/**
	 * Null until the restaurant request succeeds, so both button handlers check it before use.
	 */
	private Restaurant rest;
	private LinearLayout discountTable;
	private Button viewRoute;
	private Button viewAlbum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_gridview);
		// The API object must exist before getRestaurant runs, and initView must run before it
		// too, because both callbacks write into the header views and the adapter.
		restApi = new RestaurantAPI(Util.getAccount(this));
		initActionBar();
		initView();
		
		getRestaurant();
	}

	private void initView() {
		grid = (GridViewWithHeaderAndFooter) findViewById(R.id.grid);
		grid.setNumColumns(2);
		
		// The header is inflated without a parent and then attached to the grid as a header view,
		// so it scrolls with the dish cells.
		View header = getLayoutInflater().inflate(R.layout.nearby_rest_detail_header, null);
		restImage = (AsyncImageView) header.findViewById(R.id.rest_image);
		restName = (TextView) header.findViewById(R.id.rest_name);
		restRatingBar = (RatingBar) header.findViewById(R.id.ratingbar);
		restRatingLabel = (TextView) header.findViewById(R.id.rating_label);
		restRatingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(this, restRatingLabel));
		restAddress = (TextView) header.findViewById(R.id.rest_address);
		restDistance = (TextView) header.findViewById(R.id.rest_distance);
		allFoods = (IconTextView) header.findViewById(R.id.all_foods);
		
		viewRoute = (Button)header.findViewById(R.id.view_route);
		viewAlbum = (Button)header.findViewById(R.id.view_album);
		viewRoute.setOnClickListener(this);
		viewAlbum.setOnClickListener(this);
		
		discountTable = (LinearLayout)header.findViewById(R.id.discount_table);
		// Coupons come from the extra passed in by the caller, not from the fetched restaurant, so
		// they appear before any request returns and are never refreshed.
		RestLite restLite = (RestLite)getIntent().getSerializableExtra("restLite");
		if(restLite != null && restLite.getCoupons() != null && !restLite.getCoupons().isEmpty())
		{
			discountTable.setVisibility(View.VISIBLE);
			
			ImageView icon;
			TextView content;
			// Types 1, 2 and 3 each reveal their own fixed row; any other type is ignored. If two
			// coupons share a type they fill the same row, and the later one's text wins.
			for(Coupon coupon : restLite.getCoupons())
			{
				if(coupon.getType() == 1)
				{
					header.findViewById(R.id.cheaper_wrapper).setVisibility(View.VISIBLE);
					
					icon = (ImageView)header.findViewById(R.id.cheaper_icon);
					content = (TextView)header.findViewById(R.id.cheaper_content);
					
					icon.setImageResource(R.drawable.cheaper);
					content.setText(coupon.getContent());
				}
				else if(coupon.getType() == 2)
				{
					header.findViewById(R.id.discount_wrapper).setVisibility(View.VISIBLE);
					
					icon = (ImageView)header.findViewById(R.id.discount_icon);
					content = (TextView)header.findViewById(R.id.discount_content);
					
					icon.setImageResource(R.drawable.discount);
					content.setText(coupon.getContent());
				}
				else if(coupon.getType() == 3)
				{
					header.findViewById(R.id.free_wrapper).setVisibility(View.VISIBLE);
					
					icon = (ImageView)header.findViewById(R.id.free_icon);
					content = (TextView)header.findViewById(R.id.free_content);
					
					icon.setImageResource(R.drawable.free);
					content.setText(coupon.getContent());
				}
			}
		}
		
		// The header is added before the adapter is set.
		grid.addHeaderView(header);
		
		adapter = new NearbyRestDetailDishesAdapter(this);
		grid.setAdapter(adapter);
	}
	
	private void initActionBar() 
	{
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView customView = (TextView)actionBar.getCustomView();
		customView.setText("餐厅详情");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
		}	
		
		return super.onOptionsItemSelected(item);
	}
	
	private void getRestaurant()
	{
		// Without a "restId" extra the id is -1, so no request is sent and no progress dialog is
		// shown; the screen keeps only the header built from the extra.
		int id = getIntent().getIntExtra("restId", -1);
		if(id > -1)
		{
			HttpCallback restCallback = new DefaultHttpCallback(this) 
			{
				@Override
				public void onSucceed(ModelResult result) 
				{
					rest = (Restaurant)result.getObj();
					if(rest != null)
					{
						// Distance is only computed when a current location is known; otherwise
						// whatever distance the restaurant already holds is shown.
						BDLocation l = LocationService.getCurrentLocation();
						if(l != null)
						{
							rest.calculateDistance(l.getLatitude(), l.getLongitude());
						}
						fillViewData(rest);
					}
				}
			};
			
			HttpCallback dishesCallback = new DefaultHttpCallback(this) 
			{
				@Override
				public void onSucceed(ModelResult result) 
				{
					dishes = result.getList();
					if(dishes != null && !dishes.isEmpty())
					{
						fillViewData(dishes);
					}
				}
			};
			
			// The two requests run independently and may finish in either order, since each
			// callback fills a separate part of the screen.
			restApi.getRestaurant(this, restCallback, id);
			restApi.getRestaurantDishes(this, dishesCallback, id);
			ProgressDlg.show(this, "请稍后...");
		}
	}
	
	private void fillViewData(Restaurant rest)
	{
		// The default image is set first, and when the restaurant has no images an empty URL is
		// passed instead of a photo URL.
		restImage.setDefaultResId(R.drawable.defaultimg_restaurant);
		if(rest.getImages() != null && !rest.getImages().isEmpty())
		{
			// Only the first image is shown here; the full list is used by the album button.
			restImage.setImageUrl(rest.getImages().get(0).getUrl());
		}
		else
		{
			restImage.setImageUrl(StringUtil.EMPTY);
		}
		restName.setText(rest.getName());
		restName.setCompoundDrawables(null, null, null, null);
		// Setting the rating also fires the RatingLabelChangeListener attached in initView, which
		// updates the label next to the bar.
		restRatingBar.setRating(rest.getRate());
		restAddress.setText(rest.getAddress());
		restDistance.setText(Util.getDisplayDistance(rest.getDistance()));
	}
	
	private void fillViewData(List<DishLite> dishes)
	{
		// For example, 12 dishes give the all-foods string followed by "(12)".
		allFoods.setText(getString(R.string.all_foods) + "(" + dishes.size() + ")");
		adapter.setItems(dishes);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.view_route:
			// Before the restaurant has loaded this tap does nothing.
			if(rest != null)
			{
				Intent intent = new Intent(this, RouteSearchActivity.class);
				intent.putExtra("restaurant", rest);
				startActivity(intent);
			}
			break;
		case R.id.view_album:
			if(rest != null)
			{
				// A restaurant with no images shows a toast instead of opening an empty album.
				if(rest.getImages() == null || rest.getImages().isEmpty())
				{
					Util.showToast(this, "暂无餐馆图册");
				}
				else
				{
					Intent intent = new Intent(this, AlbumActivity.class);
					intent.putExtra("album", new Album(rest.getImages()));
					startActivity(intent);
				}
			}
			break;
		}
		
	}
}
