/*
 * Restaurant tab listing Place items through DishDetailRestaurantsAdapter, with a prompt asking
 * users to share where the dish is served when the list is empty.
 */
package com.beldeno.activities.dish.fragments;

import com.beldeno.adapters.DishDetailRestaurantsAdapter;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.sdk.android.model.Place;

public class DishDetailRestaurantsFragment extends
		DishDetailListFragment<Place> {
	
	private static final String NO_DATA_PROMPT = "知道哪里有这道菜？全国人民等你分享呢！";

	@Override
	protected QuickAdapter<Place> getAdapter() {
		return new DishDetailRestaurantsAdapter(getActivity());
	}

	@Override
	protected CharSequence getNoDataPrompt() {
		return NO_DATA_PROMPT;
	}


}
