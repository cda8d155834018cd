/*
 * Binds one user comment on a dish. It shows the author's display name, avatar and date with the
 * source, a rating block for one source value, the comment text, the restaurant address when there
 * is one, and a row of tappable thumbnails. Tapping a thumbnail opens the photo browser on the
 * comment's full image list at that position.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.beldeno.R;
import com.beldeno.activities.images.PhotoBrowseActivity;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.listeners.RatingLabelChangeListener;
import com.beldeno.sdk.android.model.Album;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.utils.DateFormater;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.FlowLayout;

public class DishDetailCommentsAdapter extends QuickAdapter<Experience>{

	public DishDetailCommentsAdapter(Context context) {
		super(context, R.layout.dish_detail_item_comment);
	}

	@Override
	protected void convert(BaseAdapterHelper helper,final Experience c) {
		String nickName;
		// Falls back to the account name when the nickname is empty.
		if(StringUtil.isEmpty(c.getAdded_user().getNickname())) {
			nickName = c.getAdded_user().getName();
		}else{
			nickName = c.getAdded_user().getNickname();
		}
		helper.setText(R.id.user_name, nickName);
		// The date pattern ends in a space, so an appended source reads as a separate word after
		// the date.
		String dateStr = DateFormater.getDateString(c.getAdded_date(), "yyyy-MM-dd ");
		if(!StringUtil.isEmpty(c.getSource())) {
			dateStr += c.getSource();
		}
		helper.setText(R.id.date, dateStr);
		// The rating block is shown only when the source is exactly this label. Otherwise it is
		// hidden.
		if("吃过".equals(c.getSource())){
			helper.setVisible(R.id.rating, true);
		}else {
			helper.setVisible(R.id.rating, false);
		}
		
		RatingBar ratingbar = helper.getView(R.id.ratingbar);
		// The listener is attached before setRating below, so the rating assigned on this bind can
		// reach the rating label.
		ratingbar.setOnRatingBarChangeListener(new RatingLabelChangeListener(context, helper.getView(R.id.rating_label)));
		
		helper.setRating(R.id.ratingbar, c.getRate());
		helper.setText(R.id.content, c.getComment());
		if(c.getRestaurant() != null) {
			helper.setText(R.id.address, c.getRestaurant().getAddress());
			helper.setVisible(R.id.address, true);
		}else {
			helper.setVisible(R.id.address, false);
		}
		AsyncImageView userAvatar = helper.getView(R.id.user_avatar);
		userAvatar.setDefaultResId(R.drawable.ic_menu_photo_default);
		userAvatar.setRound(true);
		userAvatar.setImageUrl(c.getAdded_user().getAvatar_url());
		FlowLayout images = helper.getView(R.id.comment_images);
		// Thumbnails are rebuilt from scratch on every bind. Clearing first keeps images from an
		// earlier bind out of this comment.
		images.removeAllViews();
		if(c.getImages() != null && !c.getImages().isEmpty()) {
			for(int i=0;i<c.getImages().size();i++) {
				Image image = c.getImages().get(i);
				// A final copy of the loop index lets each click handler open the browser at its
				// own image.
				final int index = i;
				AsyncImageView v = new AsyncImageView(context);
				int size = context.getResources().getDimensionPixelSize(R.dimen.dish_detail_comment_list_item_comment_image_size);
				// Each thumbnail is a square whose side comes from a dimension resource.
				v.setLayoutParams(new FlowLayout.LayoutParams(size, size));
				v.setDefaultResId(R.drawable.loading_large);
				v.setImageUrl(image.getThumb_url());
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, PhotoBrowseActivity.class);
						// The whole list goes to the browser, not only the tapped image, so the
						// user can page through all of them.
						intent.putExtra("album", new Album(c.getImages()));
						intent.putExtra("index", index);
						context.startActivity(intent);
					}
				});
				images.addView(v);
			}
			images.setVisibility(View.VISIBLE);
		}else {
			images.setVisibility(View.GONE);
		}
	}
}
