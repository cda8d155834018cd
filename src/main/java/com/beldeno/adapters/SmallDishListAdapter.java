/*
 * Shows dishes as rows with an image, story text, and like and comment counts, with an optional
 * header view at position 0. getCount, getItem and getView all shift by one when a header is set.
 * Each row has two tap targets: the comment count opens the comment screen and the rest of the row
 * opens dish detail.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.dish.DishDetailActivity;
import com.beldeno.activities.dish.DishDetailCommentActivity;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.IconTextView;

public class SmallDishListAdapter extends ListViewAdapter<FoodLite> {

	public SmallDishListAdapter(Context context) {
		super(context);
	}

	/**
	 * When set, takes list position 0 and pushes every dish down by one.
	 */
	private View headerView;

	class ViewHolder {
		public AsyncImageView image;
		public TextView name;
		public TextView address;
		public IconTextView likes;
		public IconTextView comments;
	}

	@Override
	public int getCount() {
		int count = items == null ? 0 : items.size();
		// For example, three dishes plus a header give a count of 4.
		if (headerView != null) {
			count++;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item;
		if (headerView != null) {
			// With a header, position 0 yields null and position 2 maps to items[1]; without one,
			// positions map straight through.
			item = position == 0 ? null : items.get(position - 1);
		} else {
			item = items.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// The id is the list position, header included, not anything taken from the dish.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (headerView != null && position == 0) {
			// Returned as given, with no binding and no holder.
			return headerView;
		}

		ViewHolder holder;
		// A recycled view without a tag, such as the header, cannot serve as a dish row, so a
		// fresh row is inflated.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.discover_item_meterial_detail, null);
			holder.image = (AsyncImageView) convertView
					.findViewById(R.id.dish_image);
			holder.name = (TextView) convertView.findViewById(R.id.dish_name);
			holder.address = (TextView) convertView
					.findViewById(R.id.dish_address);
			holder.likes = (IconTextView) convertView.findViewById(R.id.likes);
			holder.comments = (IconTextView) convertView
					.findViewById(R.id.comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FoodLite dish = (FoodLite) getItem(position);
		String des = dish.getCulture() == null ? "" : dish.getCulture()
				.getStory();
		holder.address.setText(des);
		holder.name.setText(dish.getName());

		// Icon and text colour are set in both branches so a recycled row never keeps the previous
		// dish's liked look.
		if (dish.isLiked()) {
			holder.likes.setIcon(R.drawable.ic_dish_liked);
			holder.likes.setTextColor(context.getResources().getColor(
					R.color.main_list_item_like_text));
		} else {
			holder.likes.setIcon(R.drawable.ic_dish_like);
			holder.likes.setTextColor(context.getResources().getColor(
					R.color.main_list_item_comment_text));
		}

		holder.likes.setText(String.valueOf(dish.getLiked_count()));
		holder.comments.setText(String.valueOf(dish.getCommented_count()));
		holder.comments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, DishDetailCommentActivity.class);
				i.putExtra("dishId", dish.getId());
				context.startActivity(i);
			}
		});

		holder.image.setDefaultResId(R.drawable.defaultimg_dish);
		holder.image
				.setImageUrl(dish.getImage() == null ? null : dish.getImage()
						.getThumb_url());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, DishDetailActivity.class);
				i.putExtra("foodId", dish.getId());
				context.startActivity(i);
			}
		});
		return convertView;
	}

	public View getHeaderView() {
		return headerView;
	}

	/**
	 * No refresh is requested here, so rows already shown keep the old layout until the list is
	 * redrawn.
	 */
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}
}
