package com.beldeno.activities.home;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.sdk.android.api.DishAPI;
import com.beldeno.utils.Util;

/**
 * Screen with the "周边" title and a back icon; its view setup and data loading are empty, so only
 * the action bar shows.
 */
public class HealthActivity extends BaseActivity {
	private ActionBar actionBar;

	private DishAPI foodApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		foodApi = new DishAPI(Util.getAccount(this));
		initActionBar();
		initView();
	}
	
	private void initActionBar(){
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		// The options combine home and custom view, which drops the default title; the custom
		// layout's root must be a TextView for the cast below to work.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME 
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		((TextView)actionBar.getCustomView()).setText("周边");
	}
	
	private void initView(){
		
	}

	protected void getData(int page) {
		
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// The home icon acts as back and closes this screen; other items go to the base class.
		case android.R.id.home:
			this.finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
}
