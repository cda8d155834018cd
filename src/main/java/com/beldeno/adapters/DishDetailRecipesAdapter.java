/*
 * Binds the recipes of a dish, showing title, like count and description. A tap opens the recipe
 * screen for a result on the owning dish detail activity. When a recipe gains a like elsewhere,
 * addSupportCount raises its shown count.
 */
package com.beldeno.adapters;

import android.content.Intent;
import android.view.View;

import com.beldeno.R;
import com.beldeno.activities.dish.DishDetailActivity;
import com.beldeno.activities.dish.DishRecipeActivity;
import com.beldeno.adapters.helper.BaseAdapterHelper;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.constants.RequestCode;
import com.beldeno.sdk.android.model.RecipeLite;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.AsyncImageView;

public class DishDetailRecipesAdapter extends QuickAdapter<RecipeLite>{

	/**
	 * The typed reference is kept because starting for a result needs the activity rather than a
	 * plain context.
	 */
	private DishDetailActivity activity;
	public DishDetailRecipesAdapter(DishDetailActivity context) {
		super(context, R.layout.dish_detail_item_recipe);
		activity = context;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final RecipeLite c) {
	    helper.setText(R.id.meterial_name, c.getTitle());
	    // The category view shows the like count.
	    helper.setText(R.id.category, String.valueOf(c.getLiked_count()));
	    // An empty description shows a fixed placeholder text instead.
	    helper.setText(R.id.description, StringUtil.isEmpty(c.getDescription()) ? "暂无介绍" : c.getDescription());
	    AsyncImageView image = helper.getView(R.id.meterial_image);
	    image.setDefaultResId(R.drawable.defaultimg_recipe);
	    image.setImageUrl(null);
	    helper.getView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, DishRecipeActivity.class);
				i.putExtra("recipeId", c.getRecipe_id());
				// Started for result on the activity, which a plain Context cannot do.
				activity.startActivityForResult(i, RequestCode.REQUEST_FOR_RECIPE);
			}
		});
	}
	
	/**
	 * Adds one to the like count of the first recipe whose id matches, then redraws and stops. If
	 * no recipe matches, nothing changes and no redraw happens.
	 */
	public void addSupportCount(int recipeId){
		for (RecipeLite recipe : data) {
			if (recipe.getRecipe_id()==recipeId) {
				recipe.setLiked_count(recipe.getLiked_count()+1);
				this.notifyDataSetChanged();
				break;
			}
		}
	}
	
}
