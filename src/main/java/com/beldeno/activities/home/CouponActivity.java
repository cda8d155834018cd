/*
 * Shows a pull-to-refresh list of coupon restaurants on top of CachedListActivity, which owns the
 * prompt, list, adapter, callbacks and initData used here. onCreate builds the views and then
 * calls the inherited initData. getData sends page 0 through updateCallback and every later page
 * through addListCallback. getTypeToken and getCacheIdentifier give the base class the element
 * type and the key for its cached list.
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

public class CouponActivity extends CachedListActivity<RestLite> {
	/**
	 * Key under which this screen's restaurant list is cached.
	 */
	private static final String COUPON_RESTAURANT_IDENTIFIER = "COUPON_RESTAURANT_IDENTIFIER";
	
	private ActionBar actionBar;
	private static final String NO_DATA_PROMPT = "暂时没有优惠餐厅";
	
	private DishAPI foodApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		foodApi = new DishAPI(Util.getAccount(this));
		initActionBar();
		initView();
		initPullToRefreshList();
		initData();
	}
	
	@Override
	protected Type getTypeToken() {
		// The anonymous TypeToken subclass keeps the generic List<RestLite> type, which Gson needs
		// to rebuild the list.
		return new TypeToken<List<RestLite>>(){}.getType();
	}
	
	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		((TextView) actionBar.getCustomView()).setText("优惠");
	}
	
	private void initView() {
		// The inherited fields are assigned here, so initView must run before
		// initPullToRefreshList and initData.
		prompt = (NoDataPromptView) findViewById(R.id.prompt);
		prompt.setPrompt(NO_DATA_PROMPT);
		prompt.hideActionButton();
		
		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables both pull-down and pull-up gestures on the list.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		
		adapter = new NearbyRestListAdapter(this);
		list.setAdapter(adapter);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void getData(int page) {
		// The page number is forwarded unchanged; only the callback differs between the first page
		// and later ones.
		if (page == 0) {
			foodApi.getCouponRestDishes(this, updateCallback, page);
		} else {
			foodApi.getCouponRestDishes(this, addListCallback, page);
		}
	}

	@Override
	protected String getCacheIdentifier() {
		return COUPON_RESTAURANT_IDENTIFIER;
	}
}
