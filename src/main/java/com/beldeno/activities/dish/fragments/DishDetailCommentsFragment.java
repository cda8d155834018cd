/*
 * Comment tab of the dish detail screen: lists Experience items through DishDetailCommentsAdapter
 * and, when there are none, shows a prompt inviting the user to post.
 */
package com.beldeno.activities.dish.fragments;

import com.beldeno.adapters.DishDetailCommentsAdapter;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.sdk.android.model.Experience;

public class DishDetailCommentsFragment extends DishDetailListFragment<Experience>{
	
	private static final String NO_DATA_PROMPT = "暂时还没有人发表看法噢~点击\r\n「想吃」、「吃过」发表看法~";

	@Override
	protected CharSequence getNoDataPrompt() {
		return NO_DATA_PROMPT;
	}

	@Override
	protected QuickAdapter<Experience> getAdapter() {
		return new DishDetailCommentsAdapter(getActivity());
	}

}
