/*
 * Shows the account's liked foods through MyDishesActivity, fetched with getLikedFood under its
 * own cache key, with the prompt's upload button hidden.
 */
package com.beldeno.activities.profile;

import android.os.Bundle;

import com.beldeno.R;

public class MyLikedActivity extends MyDishesActivity{
	private static final String NO_DATA_PROMPT = "您还没有喜欢的菜品~";
	private static final String MY_DISHES_IDENTIFIER ="MyLikedsIdentifier";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prompt.hideActionButton();
	}
	
	@Override
	protected String getCacheIdentifier() {
		return MY_DISHES_IDENTIFIER;
	}

	@Override
	protected void getData(int page) {
		// Page 0 goes to updateCallback, and later pages go to addListCallback.
		if(page == 0){
			foodApi.getLikedFood(this, updateCallback, page);
		}else{
			foodApi.getLikedFood(this, addListCallback, page);
		}
	}

	@Override
	protected CharSequence getNoDataPrompt() {
		return NO_DATA_PROMPT;
	}

	@Override
	protected CharSequence getTitleText(int size) {
		// my_likeds is used as a format pattern, and size fills its slot.
		return String.format(getString(R.string.my_likeds), size);
	}
}
