/*
 * Binds user comments on a restaurant into recycled rows through a ViewHolder. Each row shows the
 * author name, date, star rating, optional target text, a round avatar and a flow of thumbnail
 * images. Views are looked up once per inflated row and reused on every later bind of that row.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.model.RestaurantComment;
import com.beldeno.utils.DateFormater;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.FlowLayout;

public class RestaurantCommentsAdapter extends ListViewAdapter<RestaurantComment> {
	public RestaurantCommentsAdapter(Context context) {
		super(context);
	}

	class ViewHolder {
		public AsyncImageView userAvatar;
		public TextView name;
		public TextView date;
		public LinearLayout rating;
		public TextView ratingLabel;
		public RatingBar ratingBar;
		public TextView address;
		public TextView content;
		public FlowLayout images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dish_detail_item_comment, null);

			holder.userAvatar = (AsyncImageView) convertView
					.findViewById(R.id.user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.rating = (LinearLayout) convertView.findViewById(R.id.rating);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			holder.ratingLabel = (TextView) convertView.findViewById(R.id.rating_label);
			// Attached once at inflate time, so every later setRating on this row also updates its
			// label.
			holder.ratingBar.setOnRatingBarChangeListener(new RatingLabelChangeListener(context, holder.ratingLabel));
			holder.address = (TextView) convertView
					.findViewById(R.id.address);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.images = (FlowLayout) convertView
					.findViewById(R.id.comment_images);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RestaurantComment c = items.get(position);
		String nickName;
		// Falls back to the account name when the nickname is null or empty, as judged by
		// StringUtil.isEmpty.
		if (StringUtil.isEmpty(c.getAdded_user().getNickname())) {
			nickName = c.getAdded_user().getName();
		} else {
			nickName = c.getAdded_user().getNickname();
		}
		holder.name.setText(nickName);
		String dateStr = DateFormater.getDateString(c.getAdded_date(),
				"yyyy-MM-dd");
		holder.date.setText(dateStr);
		// Forced visible on each bind; the rating block is never hidden in this adapter.
		holder.rating.setVisibility(View.VISIBLE);
		holder.ratingBar.setRating(c.getRate());
		holder.content.setText(c.getComment());
		holder.address.setText(c.getTarget());
		// Shown only when the comment names a target.
		if (!StringUtil.isEmpty(c.getTarget())) {
			holder.address.setVisibility(View.VISIBLE);
		} else {
			holder.address.setVisibility(View.GONE);
		}

		holder.userAvatar.setDefaultResId(R.drawable.ic_menu_photo_default);
		holder.userAvatar.setRound(true);
		holder.userAvatar.setImageUrl(c.getAdded_user().getAvatar_url());

		// Cleared on every bind because the row may be recycled and still hold the previous
		// comment's thumbnails.
		holder.images.removeAllViews();
		if (c.getImages() != null && !c.getImages().isEmpty()) {
			for (Image url : c.getImages()) {
				// One square image view is created per thumbnail, sized from the same dimension
				// resource, so all tiles match.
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
			// The flow is hidden when there are no images, so an empty container takes no space.
			holder.images.setVisibility(View.VISIBLE);
		} else {
			holder.images.setVisibility(View.GONE);
		}
		return convertView;
	}
}
