/*
 * Binds each nearby restaurant into a row with its name, rating, address, a distance worked out
 * when missing, a cover image, an optional dish grid and a discount icon. Distances use the
 * location captured when the adapter was built. Tapping the overview area opens the detail screen
 * with both the id and the whole restaurant object.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;

import com.baidu.location.BDLocation;
import com.beldeno.R;
import com.beldeno.activities.home.NearbyRestDetailActivity;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.RestLite;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;

public class NearbyRestListAdapter extends QuickAdapter<RestLite> {

	/**
	 * Read once when the adapter is created; if it is null then, no distances are computed for the
	 * life of this adapter.
	 */
	private BDLocation location = LocationService.getCurrentLocation();

	public NearbyRestListAdapter(Context context) {
		super(context, R.layout.nearby_item);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final RestLite rest) {
		RatingBar ratingBar = helper.getView(R.id.ratingbar);
		// Attached before setRating below so that this bind's rating change also reaches the label
		// listener.
		ratingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(context,
				helper.getView(R.id.rating_label)));

		// Must run before the distance text is set, since it may fill in the distance used there.
		calculateDistance(rest);

		helper.setText(R.id.rest_name, rest.getName());
		helper.setRating(R.id.ratingbar, rest.getRate());
		helper.setText(R.id.rest_address, rest.getAddress());
		helper.setText(R.id.rest_distance,
				Util.getDisplayDistance(rest.getDistance()));

		AsyncImageView image = helper.getView(R.id.rest_image);
		image.setDefaultResId(R.drawable.defaultimg_restaurant);
		image.setImageUrl(rest.getImage() == null ? StringUtil.EMPTY : rest
				.getImage().getUrl());

		// dish list
		GridView foodGrid = helper.getView(R.id.rest_foods);
		// When there are no dishes the whole container is hidden.
		if (rest.getDishes() != null && !rest.getDishes().isEmpty()) {
			helper.setVisible(R.id.dishes_container, true);
			// A fresh dish adapter is built on every bind, so a recycled row never shows the
			// previous restaurant's dishes.
			NearbyRestDishesAdapter adapter = new NearbyRestDishesAdapter(
					context);
			adapter.setItems(rest.getDishes());
			foodGrid.setAdapter(adapter);
		} else {
			helper.getView(R.id.dishes_container).setVisibility(View.GONE);
		}

        // Set in both branches because rows are recycled and would otherwise keep the previous
        // icon state.
        if (rest.getCoupons() != null && !rest.getCoupons().isEmpty()) {
            helper.setVisible(R.id.discount_icon, true);
        } else {
            helper.setVisible(R.id.discount_icon, false);
        }

		helper.setOnClickListener(R.id.rest_overview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, NearbyRestDetailActivity.class)
						.putExtra("restId", rest.getId())
						.putExtra("restLite", rest)
				);
			}
		});
	}

	private void calculateDistance(RestLite lite) {
		// Only fills in a missing distance: a value of 0 or below, with a known location, is
		// computed and stored on the item, so later binds of the same item skip the work.
		if (lite.getDistance() <= 0 && location != null) {
			lite.calculateDistance(location.getLatitude(), location.getLongitude());
		}
	}
}
