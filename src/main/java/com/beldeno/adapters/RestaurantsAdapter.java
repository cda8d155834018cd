/*
 * Lists restaurants with address plus distance, phones, thumbnails and a route button. Distances
 * come from the current location and can be sorted ascending. They also drive a nearby filter: the
 * first nearby call moves the full list into itemsCopy, each filter rebuilds items from it, and
 * showAll copies it back.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.beldeno.R;
import com.beldeno.activities.maps.RouteSearchActivity;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.Restaurant;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.FlowLayout;
import com.beldeno.widgets.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RestaurantsAdapter extends ListViewAdapter<Restaurant> {

	public RestaurantsAdapter(Context context) {
		super(context);
	}

	public void calculateDistance() {
		BDLocation l = LocationService.getCurrentLocation();
		// Without a current location nothing changes and every stored distance stays as it was.
		if (l != null) {
			for (Restaurant p : items) {
				// Coordinates of exactly 0,0 are treated as unknown and given Double.MAX_VALUE,
				// which sorts them last and keeps them out of the nearby filter.
				if (p.getLat() == 0 && p.getLng() == 0) {
					p.setDistance(Double.MAX_VALUE);
					continue;
				}
				double distance = Util.getDistanceMetre(l.getLatitude(),
						l.getLongitude(), p.getLat(), p.getLng());
				p.setDistance(distance);
			}
		}
	}

	public void sortByDistance() {
		// Ascending by distance; this method does not call notifyDataSetChanged.
		Collections.sort(items, new Comparator<Restaurant>() {

			@Override
			public int compare(Restaurant lhs, Restaurant rhs) {
				return lhs.getDistance() > rhs.getDistance() ? 1 : (lhs
						.getDistance() < rhs.getDistance() ? -1 : 0);
			}
		});
	}

	/**
	 * Null until nearby() first runs; after that it holds the full list and is not reset here.
	 */
	private List<Restaurant> itemsCopy;

	public void nearby() {
		if (itemsCopy == null) {
			// The original list object becomes the copy and items gets a new list, so later
			// clearing of items leaves the copy intact.
			itemsCopy = items;
			items = new ArrayList<Restaurant>();
		} else {
			items.clear();
		}
		for (Restaurant r : itemsCopy) {
			// Distances are in metres, so this keeps restaurants closer than 5 km; for example
			// 4999.9 is kept and exactly 5000 is dropped.
			if (r.getDistance() < 5000) {
				items.add(r);
			}
		}
		notifyDataSetChanged();
	}

	public void showAll() {
		// Does nothing before the first nearby call, since items then already holds everything.
		if (itemsCopy != null) {
			items.clear();
			for (Restaurant r : itemsCopy) {
				items.add(r);
			}
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		public TextView name;
		public IconTextView address;
		public IconTextView phone;
		public Button viewRoute;
		public FlowLayout images;
		public LinearLayout imagesGroup;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dish_restaurant_item, null);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (IconTextView) convertView
					.findViewById(R.id.address);
			holder.phone = (IconTextView) convertView.findViewById(R.id.phone);
			holder.images = (FlowLayout) convertView
					.findViewById(R.id.restaurant_images);
			holder.viewRoute = (Button) convertView
					.findViewById(R.id.view_route);
			holder.imagesGroup = (LinearLayout) convertView.findViewById(R.id.images_group);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Restaurant c = items.get(position);

		holder.name.setText(c.getName());
		holder.address.setText(c.getAddress()
				+ Util.getDisplayDistance(c.getDistance()));
		// The phone line is hidden when the first number is empty, even if a second one exists;
		// otherwise the second number, if any, follows after a space.
		if (StringUtil.isEmpty(c.getPhone1())) {
			holder.phone.setVisibility(View.GONE);
		} else {
			holder.phone.setVisibility(View.VISIBLE);
			holder.phone.setText(c.getPhone1()
					+ " "
					+ (StringUtil.isEmpty(c.getPhone2()) ? StringUtil.EMPTY : c
							.getPhone2()));
		}

		// Cleared on every bind so a recycled row drops the previous restaurant's thumbnails.
		holder.images.removeAllViews();
		if (c.getImages() != null && !c.getImages().isEmpty()) {
			for (Image url : c.getImages()) {
				AsyncImageView v = new AsyncImageView(context);
				int size = context
						.getResources()
						.getDimensionPixelSize(
								R.dimen.dish_detail_comment_list_item_comment_image_size);
				v.setLayoutParams(new FlowLayout.LayoutParams(size, size));
				v.setDefaultResId(R.drawable.loading_large);
				v.setImageUrl(url.getThumb_url());
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.images.addView(v);
			}
			// Toggles the whole image group rather than only the flow, so the surrounding section
			// disappears as well.
			holder.imagesGroup.setVisibility(View.VISIBLE);
		} else {
			holder.imagesGroup.setVisibility(View.GONE);
		}

		holder.viewRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RouteSearchActivity.class);
				intent.putExtra("restaurant", c);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
