/*
 * Recipe tab listing RecipeLite items; its adapter takes the host as a DishDetailActivity, so only
 * that activity can host this fragment.
 */
package com.beldeno.activities.dish.fragments;

import com.beldeno.activities.dish.DishDetailActivity;
import com.beldeno.adapters.DishDetailRecipesAdapter;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.sdk.android.model.RecipeLite;

public class DishDetailRecipeFragment extends
		DishDetailListFragment<RecipeLite> {

	private static final String NO_DATA_PROMPT = "暂时还没有这道菜的菜谱哦亲~";

	@Override
	protected QuickAdapter<RecipeLite> getAdapter() {
		return new DishDetailRecipesAdapter((DishDetailActivity) getActivity());
	}

	@Override
	protected CharSequence getNoDataPrompt() {
		return NO_DATA_PROMPT;
	}
	
	/**
	 * Valid only after onCreateView, where the adapter is created; the support count update is
	 * passed to the recipes adapter.
	 */
	public void addSupportCount(int recipeId) {
		((DishDetailRecipesAdapter) adapter).addSupportCount(recipeId);
	}

}
