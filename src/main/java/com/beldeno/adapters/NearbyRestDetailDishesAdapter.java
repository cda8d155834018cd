/*
 * Shows a restaurant's dishes as grid cells, each with an image, a name, a rating with a label,
 * and like and comment counts. A tap opens the dish detail screen. Cells at odd positions get
 * their left and right padding swapped.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.home.NearbyDishDetailActivity;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.model.DishLite;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.IconTextView;

public class NearbyRestDetailDishesAdapter extends ListViewAdapter<DishLite> {

	public NearbyRestDetailDishesAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		// The cell is inflated afresh each time, so padding is read from the layout and the swap
		// below never stacks.
		view = LayoutInflater.from(context).inflate(R.layout.nearby_rest_detail_dish_item, null);
		
		holder.container = (FrameLayout) view;
		holder.image = (AsyncImageView) view.findViewById(R.id.dish_image);
		holder.name = (TextView) view.findViewById(R.id.dish_name);
		holder.ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
		holder.ratingLabel = (TextView) view.findViewById(R.id.rating_label);
		// The label listener is set before setRating below, so the change event that setRating
		// raises can reach it.
		holder.ratingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(context, holder.ratingLabel));
		holder.supportCount = (IconTextView) view.findViewById(R.id.supports);
		holder.commentCount = (IconTextView) view.findViewById(R.id.comments);
		
		final DishLite m = items.get(position);
		
		holder.image.setDefaultResId(R.drawable.defaultimg_dish);
		holder.image.setImageUrl(m.getImage() == null ? StringUtil.EMPTY : m.getImage().getUrl());
		holder.name.setText(m.getName());
		holder.ratingBar.setRating(m.getRate());
		holder.supportCount.setText(String.valueOf(m.getLiked_count()));
		holder.commentCount.setText(String.valueOf(m.getCommented_count()));
		
		// Odd positions swap left and right padding: position 3 with left 8 and right 2 ends with
		// left 2 and right 8.
		if (position % 2 == 1) {
			holder.container.setPadding(
					holder.container.getPaddingRight(),
					holder.container.getPaddingTop(),
					holder.container.getPaddingLeft(),
					holder.container.getPaddingBottom());
		}
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dish id goes to the detail screen as the foodId extra.
				context.startActivity(new Intent(context, NearbyDishDetailActivity.class)
					.putExtra("foodId", m.getId()));
			}
		});
		return view;
	}

	class ViewHolder {
		public FrameLayout container;
		public AsyncImageView image;
		public TextView name;
		public RatingBar ratingBar;
		public TextView ratingLabel;
		public IconTextView supportCount;
		public IconTextView commentCount;
	}
}
