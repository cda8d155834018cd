/*
 * Base for the FoodLite list screens: it builds a pull-to-refresh list with BigDishListAdapter and
 * a no-data prompt, and leaves the cache key, the request in getData, the empty prompt and the
 * title text to subclasses. onCreate sets the layout and FoodAPI before building the views and
 * calling initData. The title starts with a count of 0 and is redrawn with the adapter's count
 * after each updateList or addToList. The prompt's button opens the upload screen for a logged-in
 * user and the login screen otherwise.
 */
package com.beldeno.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.CachedListActivity;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.dish.DishUploadActivity;
import com.beldeno.adapters.BigDishListAdapter;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.utils.Util;
import com.beldeno.widgets.NoDataPromptView;

import java.lang.reflect.Type;
import java.util.List;

public abstract class MyDishesActivity extends CachedListActivity<FoodLite> {
	protected FoodAPI foodApi;
	private TextView customView;
	private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		foodApi = new FoodAPI(Util.getAccount(this));
		
		initActionBar();
		initView();
		initPullToRefreshList();
		initData();
	}
	@Override
	protected Type getTypeToken() {
		return new TypeToken<List<FoodLite>>() {}.getType();
	}
	private void initActionBar(){
		actionBar = super.getInitActionBar();
    	actionBar.setIcon(R.drawable.ic_actionbar_back);
    	actionBar.setDisplayShowTitleEnabled(false);
    	actionBar.setCustomView(R.layout.actionbar_title_text);
    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME	| ActionBar.DISPLAY_SHOW_CUSTOM);
    	
    	customView = (TextView) actionBar.getCustomView();
		// The count is 0 until the first load; customView must be set here before updateList or
		// addToList use it.
		customView.setText(getTitleText(0));
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			consume = true;
			break;
		default:
			consume =super.onOptionsItemSelected(item);
			break;
		}
		return consume;
	}
	
	private void initView(){
		prompt = (NoDataPromptView) findViewById(R.id.prompt);
		prompt.setPrompt(getNoDataPrompt());
		// Subclasses that don't offer uploads hide this button after super.onCreate.
		prompt.setActionListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login state is read at click time, not when the listener is set.
				if(Util.isLogin(MyDishesActivity.this)){
					startActivity(new Intent(MyDishesActivity.this, DishUploadActivity.class));
				}else{
					startActivity(new Intent(MyDishesActivity.this, AccountLoginActivity.class));
				}
			}
		});
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BigDishListAdapter(this);
		list.setAdapter(adapter);
	}
	
	@Override
	protected void updateList(List<FoodLite> result) {
		super.updateList(result);
		// Reads the adapter after super has applied result, so the title counts the new items; for
		// example 10 items and then 10 more give titles formatted with 10 and then 20.
		customView.setText(getTitleText(adapter.getCount()));
	}
	
	@Override
	protected void addToList(List<FoodLite> result) {
		super.addToList(result);
		customView.setText(getTitleText(adapter.getCount()));
	}

	/**
	 * Text for the empty-list prompt, read once in initView.
	 */
	protected abstract CharSequence getNoDataPrompt();
	/**
	 * Title for a list that holds count items; it is first called with 0.
	 */
	protected abstract CharSequence getTitleText(int count);
}
