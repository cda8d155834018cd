/*
 * Provides a base for top-level screens. The back key goes to ContextUtils.exitBy2Click instead of
 * the default back handling. Helpers add a camera item, which opens dish upload for a logged-in
 * user and the login screen otherwise, and a search item that opens SearchActivity.
 */
package com.beldeno.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.dish.DishUploadActivity;
import com.beldeno.activities.search.SearchActivity;
import com.beldeno.utils.ContextUtils;
import com.beldeno.utils.Util;
import com.beldeno.widgets.MenuTabHost;

public class SingleTaskActivity extends BaseActivity {
	protected MenuTabHost menuTabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the back key is passed on. The method returns false for every key and does not
			// call super.
			ContextUtils.exitBy2Click(this);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	protected void createCameraMenuItem(Menu menu) {
		MenuItem upload = super.createActionItem(menu, R.drawable.ic_actionbar_add, R.string.camera);
		upload.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Util.isLogin decides the target, so an anonymous user is sent to log in instead
				// of to the upload screen.
				if (Util.isLogin(SingleTaskActivity.this)) {
					startActivity(new Intent(SingleTaskActivity.this, DishUploadActivity.class));
				} else {
					startActivity(new Intent(SingleTaskActivity.this, AccountLoginActivity.class));
				}
				return true;
			}
		});
	}
	
	protected void createSearchMenuItem(Menu menu) {
		MenuItem item = super.createActionItem(menu, R.drawable.ic_actionbar_search, R.string.search);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The listener returns true, which marks the click as handled.
				startActivity(new Intent(SingleTaskActivity.this, SearchActivity.class));
				return true;
			}
		});
	}
}
