/*
 * Lists a restaurant's dishes as rows with an image, a name and a rating bar whose label follows
 * it. A tap opens the dish detail screen with the dish id.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.home.NearbyDishDetailActivity;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.model.DishLite;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;

public class NearbyRestDishesAdapter extends ListViewAdapter<DishLite> {
	
	public NearbyRestDishesAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		// Each call inflates a new row; the view passed in is not reused.
		view = LayoutInflater.from(context).inflate(R.layout.nearby_dish_item, null);
		holder.image = (AsyncImageView) view.findViewById(R.id.image);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
		holder.ratingLabel = (TextView) view.findViewById(R.id.rating_label);
		// The listener is attached before setRating below, so the rating set for this dish also
		// reaches the label.
		holder.ratingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(context, holder.ratingLabel, true));
		
		final DishLite m = items.get(position);
		
		holder.image.setDefaultResId(R.drawable.defaultimg_dish);
		// A dish without an image passes an empty URL instead of null, with the drawable set just
		// above as the default.
		holder.image.setImageUrl(m.getImage() == null ? StringUtil.EMPTY : m.getImage().getUrl());
		holder.name.setText(m.getName());
		holder.ratingBar.setRating(m.getRate());
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, NearbyDishDetailActivity.class)
					.putExtra("foodId", m.getId()));
			}
		});
		return view;
	}

	class ViewHolder {
		public AsyncImageView image;
		public TextView name;
		public RatingBar ratingBar;
		public TextView ratingLabel;
	}
}
