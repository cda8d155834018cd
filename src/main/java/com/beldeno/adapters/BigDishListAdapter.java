/*
 * Binds a dish card showing its story, name, source, like and comment counts, how many people have
 * eaten it, and its image. A tap on the comments count opens the dish's comment screen. A tap
 * anywhere else on the card opens the dish detail screen.
 */
package com.beldeno.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beldeno.R;
import com.beldeno.activities.discover.DiscoverRegionActivity;
import com.beldeno.activities.dish.DishDetailActivity;
import com.beldeno.activities.dish.DishDetailCommentActivity;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.constants.RequestCode;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.IconTextView;

public class BigDishListAdapter extends QuickAdapter<FoodLite>{

	public BigDishListAdapter(Context context) {
		super(context, R.layout.main_item_dish);
	}
	@Override
	protected void convert(BaseAdapterHelper helper, final FoodLite food) {
		// A dish with no culture object shows empty story text rather than failing.
		helper.setText(R.id.dish_des, food.getCulture() == null ? StringUtil.EMPTY : food.getCulture().getStory());
		helper.setText(R.id.dish_name, food.getName());
		helper.setText(R.id.dish_source, food.getSource());
		IconTextView likes = helper.getView(R.id.likes);
		IconTextView comments = helper.getView(R.id.comments);
		likes.setText(String.valueOf(food.getLiked_count()));
		comments.setText(String.valueOf(food.getCommented_count()));
		// The count is followed by a fixed label, for example 12 becomes "12人吃过".
		helper.setText(R.id.eat_number,food.getCommented_user_count()+"人吃过");
		//判断是否喜欢
		if (food.isLiked()) {
			// Both branches set both the icon and the text colour, so the like display always
			// matches isLiked for the dish being bound.
			likes.setIcon(R.drawable.ic_dish_liked);
			likes.setTextColor(context.getResources().getColor(R.color.main_list_item_like_text));			
		}else {
			likes.setIcon(R.drawable.ic_dish_like);
			likes.setTextColor(context.getResources().getColor(R.color.main_list_item_comment_text));			
		}
		// The comment screen receives the id under "dishId", while the detail screen below
		// receives it under "foodId".
		helper.setOnClickListener(R.id.comments, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, DishDetailCommentActivity.class);
				i.putExtra("dishId", food.getId());
				context.startActivity(i);

			}
		});
		AsyncImageView image = helper.getView(R.id.dish_image);
		image.setDefaultResId(R.drawable.loading_large);
		// A dish without an image object passes a null URL, and only the default resource is
		// supplied.
		image.setImageUrl(food.getImage() == null ? null : food.getImage().getUrl());
		helper.getView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, DishDetailActivity.class);
				i.putExtra("foodId", food.getId());
				// Only DiscoverRegionActivity receives a result, under REQUEST_FOR_DISH_UPDATE; other
				// contexts just start the detail screen.
				if (context instanceof DiscoverRegionActivity) {
					((DiscoverRegionActivity) context).startActivityForResult(i, RequestCode.REQUEST_FOR_DISH_UPDATE);
				}else {					
					context.startActivity(i);
				}
			}
		});
	}

}
