/*
 * Provides the common base for the app's activities. It tells the push agent the app started each
 * time an activity is created and reports resume and pause to analytics. It also gives subclasses
 * a shared Gson instance and helpers that set up the action bar and add menu items, to which the
 * caller then attaches its own listeners.
 */
package com.beldeno.activities;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends ActionBarActivity {
	protected Gson gson = new Gson();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause must be called in pairs that follow the lifecycle.
		// Subclasses overriding these methods must call super to keep session counting intact.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected ActionBar getInitActionBar() {
		// This assumes the theme supplies a support action bar; getSupportActionBar returns null
		// when it doesn't.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		return actionBar;
	}
	
	protected MenuItem createActionItem(Menu menu, int iconResId, int textResId) {
		// Every item added here gets id 1, so callers react to clicks through a listener on the
		// returned item rather than by id.
		MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, textResId);
		item.setIcon(iconResId);
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return item;
	}	
	
	protected MenuItem createActionView(Menu menu, int layoutId) {
		// The item has no title; the inflated layout is what appears in the bar.
		MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, null);
		MenuItemCompat.setActionView(item, layoutId);
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return item;
	}
	
	/**
	 * Inflates a menu resource into the given menu, for use from onCreateOptionsMenu.
	 */
	protected void createOverflowMenu(Menu menu, int resId) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(resId, menu);
	}
}
