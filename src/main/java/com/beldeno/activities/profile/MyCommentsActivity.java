/*
 * Shows the account's commented foods as a list through MyDishesActivity, fetched with
 * getCommentedsFood and kept under its own cache key.
 */
package com.beldeno.activities.profile;

import android.os.Bundle;

import com.beldeno.R;

public class MyCommentsActivity extends MyDishesActivity {
	private static final String NO_DATA_PROMPT = "您还没有吃过的菜品~";
	private static final String MY_DISHES_IDENTIFIER ="MyCommentedsIdentifier";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, where prompt is assigned, and hides the upload button that
		// the base screen wires up.
		prompt.hideActionButton();
	}

	@Override
	protected String getCacheIdentifier() {
		return MY_DISHES_IDENTIFIER;
	}

	@Override
	protected void getData(int page) {
		if(page == 0){
			foodApi.getCommentedsFood(this, updateCallback, page);
		}else{
			foodApi.getCommentedsFood(this, addListCallback, page);
		}
	}

	@Override
	protected CharSequence getNoDataPrompt() {
		return NO_DATA_PROMPT;
	}

	@Override
	protected CharSequence getTitleText(int size) {
		// my_commenteds is used as a format pattern, and size fills its slot.
		return String.format(getString(R.string.my_commenteds), size);
	}
	
}
