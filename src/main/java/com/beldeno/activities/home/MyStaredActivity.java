/*
 * Fills the shared dish list from foodApi.getStaredFood. Page 0 replaces the list through
 * updateCallback, and later pages append through addListCallback. It has its own cache key so its
 * list is stored apart from the other dish lists, plus its own prompt and title.
 */
package com.beldeno.activities.home;

import android.os.Bundle;

import com.beldeno.R;

public class MyStaredActivity extends MyDishesActivity {

	private static final String NO_DATA_PROMPT = "您还没有想吃的菜品~";
	private static final String MY_DISHES_IDENTIFIER = "MyStaredsIdentifier";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the empty prompt's action button, so there is no upload or login link.
		prompt.hideActionButton();
	}

	@Override
	protected String getCacheFileIdentifier() {
		return MY_DISHES_IDENTIFIER;
	}

	@Override
	protected void getData(int page) {
		if (page == 0) {
			foodApi.getStaredFood(this, updateCallback, page);
		} else {
			foodApi.getStaredFood(this, addListCallback, page);
		}
	}

	@Override
	protected CharSequence getNoDataPrompt() {
		return NO_DATA_PROMPT;
	}

	@Override
	protected CharSequence getTitleText(int size) {
		return String.format(getString(R.string.my_stars), size);
	}
}
