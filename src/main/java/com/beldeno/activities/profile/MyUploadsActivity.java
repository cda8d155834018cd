/*
 * Shows the account's uploaded foods through MyDishesActivity, fetched with getUploadsFood; unlike
 * the other subclasses here, it leaves onCreate alone, so the prompt's upload button stays
 * visible.
 */
package com.beldeno.activities.profile;

import com.beldeno.R;

public class MyUploadsActivity extends MyDishesActivity {
	private static final String NO_DATA_PROMPT = "你还没有上传任何菜品，快去上传吧~";
	private static final String MY_UPLOADS_IDENTIFIER ="MY_UPLOADS_IDENTIFIER";

	@Override
	protected String getCacheIdentifier() {
		return MY_UPLOADS_IDENTIFIER;
	}

	@Override
	protected void getData(int page) {
		if(page == 0){
			foodApi.getUploadsFood(this, updateCallback, page);
		}else{
			foodApi.getUploadsFood(this, addListCallback, page);
		}
	}

	@Override
	protected CharSequence getNoDataPrompt() {
		return NO_DATA_PROMPT;
	}

	@Override
	protected CharSequence getTitleText(int size) {
		// my_uploads is used as a format pattern filled with the list size.
		return String.format(getString(R.string.my_uploads), size);
	}
	
}
