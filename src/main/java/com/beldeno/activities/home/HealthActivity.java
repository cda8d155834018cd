/*
 * Lists nearby restaurants in a pull-to-refresh list built on CachedListActivity, which declares
 * the list, adapter, prompt and the two callbacks used here. This class wires the views, names the
 * cache key and element type, and maps a page number to the right callback.
 */
package com.beldeno.activities.home;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.CachedListActivity;
import com.beldeno.adapters.NearbyRestListAdapter;
import com.beldeno.sdk.android.api.DishAPI;
import com.beldeno.sdk.android.model.RestLite;
import com.beldeno.utils.Util;
import com.beldeno.widgets.NoDataPromptView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Nearby screen ("周边"): paged list of nearby restaurants with their dishes, filled the way
 * CouponActivity fills its list, and cached under its own key.
 */
public class HealthActivity extends CachedListActivity<RestLite> {
	private static final String NEARBY_RESTAURANT_IDENTIFIER = "NEARBY_RESTAURANT_IDENTIFIER";
	private ActionBar actionBar;

	private DishAPI foodApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before views are looked up, and foodApi must exist before any
		// getData call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		foodApi = new DishAPI(Util.getAccount(this));
		initActionBar();
		initView();
		initPullToRefreshList();
		initData();
	}
	
	private void initActionBar(){
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		// Shows the back icon and the custom title view together, with the built-in title hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME 
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		((TextView)actionBar.getCustomView()).setText("周边");
	}
	
	private void initView(){
		prompt = (NoDataPromptView) findViewById(R.id.prompt);
		prompt.setPrompt("暂时没有周边餐厅");
		prompt.hideActionButton();
		list = (PullToRefreshListView) findViewById(R.id.list);
		// Mode BOTH enables pulling from the top and from the bottom of the list.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new NearbyRestListAdapter(this);
		list.setAdapter(adapter);
	}

	protected void getData(int page) {
		// Page 0 goes to updateCallback and any other page to addListCallback; for example,
		// getData(2) uses addListCallback.
		foodApi.getNearbyRestDishes(this, page == 0 ? updateCallback : addListCallback, page);
	}

	@Override
	protected String getCacheIdentifier() {
		return NEARBY_RESTAURANT_IDENTIFIER;
	}

	@Override
	protected Type getTypeToken() {
		// The anonymous TypeToken subclass keeps the generic List<RestLite> type, which erasure
		// would otherwise drop.
		return new TypeToken<List<RestLite>>(){}.getType();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// The action bar home icon closes this screen; every other item is passed to the
		// superclass.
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
