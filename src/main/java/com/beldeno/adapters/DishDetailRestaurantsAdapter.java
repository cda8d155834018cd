/*
 * Binds the places that serve a dish, with image, name, rating, description and a distance line
 * worked out from the device's current location. Tapping a row opens the restaurant screen and
 * passes the whole place.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.beldeno.R;
import com.beldeno.activities.dish.DishRestaurantActivity;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.Location;
import com.beldeno.sdk.android.model.Place;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;

public class DishDetailRestaurantsAdapter extends QuickAdapter<Place>{
	
	public DishDetailRestaurantsAdapter(Context context) {
	    super(context, R.layout.dish_detail_item_restaurant);
	}

	@Override
	protected void convert(BaseAdapterHelper helper,final Place c) {
		AsyncImageView image = helper.getView(R.id.restaurant_image);
		image.setDefaultResId(R.drawable.defaultimg_restaurant);
		image.setImageUrl(c.getImage_url());
		helper.setText(R.id.restaurant_name, c.getName());
		helper.setRating(R.id.ratingbar,(float) c.getRate());
		// An empty description shows a fixed placeholder instead.
		helper.setText(R.id.description, StringUtil.isEmpty(c.getDescription()) ? "暂无介绍":c.getDescription());
		helper.setText(R.id.distance, getDistanceText(c));
		helper.getView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, DishRestaurantActivity.class);
				i.putExtra("place", c);
				context.startActivity(i);
			}
		});
	}
	
	/**
	 * With no current location the text is empty. Otherwise the distance to the first location is
	 * measured first, so every place needs at least one location. Type 1 shows that single
	 * distance. Type 2 is a chain and shows its location count and the nearest branch; for
	 * example, branches at 800 m and 300 m give a count of 2 and 300 m. Any other type gives empty
	 * text.
	 */
	private String getDistanceText(Place p){
		BDLocation l = LocationService.getCurrentLocation();
		if (l==null) 
			return StringUtil.EMPTY;
		double distance=Util.getDistanceMetre(l.getLatitude(), l.getLongitude(),
				p.getLocations().get(0).getLat(), p.getLocations().get(0).getLng());
		if (p.getType()==1) {
			return "距离"+Util.getDisplayDistance(distance);
		}else {
			if (p.getType()==2) {				
				// The loop includes the first location again, which cannot lower the minimum.
				for (Location location : p.getLocations()) {
					double d=Util.getDistanceMetre(l.getLatitude(), l.getLongitude(),
							location.getLat(), location.getLng());
					if (d<distance) {
						distance=d;
					}
				}
				return "全国连锁"+p.getLocations().size()+"家，距离最近一家"+Util.getDisplayDistance(distance);
			}else {
				return StringUtil.EMPTY;
			}
		}
	}
}
