/*
 * Lists local specialty foods for one city, which is also the text shown in the action-bar picker.
 * The city comes from the "city" extra or from a view intent's URI; without one, the picker shows
 * a placeholder and opens itself. With a city, the cached list is shown at once and then replaced
 * by a refresh of page 0. Page 0 replaces the list, rewrites the cache and toggles the no-data
 * prompt. Later pages are appended and the whole list is re-cached, while a failed later page
 * rolls the shared page counter back.
 */
package com.beldeno.activities.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.dish.DishUploadActivity;
import com.beldeno.adapters.BigDishListAdapter;
import com.beldeno.callbacks.ListPageHttpCallback;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.NoDataPromptView;
import com.beldeno.widgets.RegionPicker;
import com.beldeno.widgets.RegionPickerView2;

import java.util.List;

/**
 * Lists local specialty foods for a city taken from the intent or picked in the action bar. The
 * city's list, from page 0 on, is cached and shown first on the next start.
 */
public class DiscoverRegionActivity extends BaseActivity {
	/**
	 * The prefix is joined with the picker's current text, so each city name has its own cache
	 * key.
	 */
	private static final String REGION_FOOD_IDENTIFIER = "REGION_FOOD_IDENTIFIER";
	private static final String NO_DATA_PROMPT = "咦？该城市没有特色美食？肿么可能！放着我来！";
	private FoodAPI foodApi;
	private PullToRefreshListView list;
	private BigDishListAdapter adapter;
	private HttpCallback updateCallback;
	private HttpCallback addListCallback;
	private ActionBar actionBar;
	private RegionPicker customView;
	private Gson gson = new Gson();
	private String currentCity;
	private NoDataPromptView prompt;
	/**
	 * This is one listener instance held in a field so that addListCallback can reach its page
	 * counter and roll it back.
	 */
	private OnRefreshListener onRefreshListener = new OnRefreshListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		initActionBar();
		initPhotoSelector();
		prompt = (NoDataPromptView)findViewById(R.id.prompt);
		prompt.setPrompt(NO_DATA_PROMPT);
		// From the empty-city prompt, logged-in users go to the upload screen and everyone else
		// goes to login.
		prompt.setActionListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到上传图片界面
				if( Util.isLogin(DiscoverRegionActivity.this) ) {
					startActivity(new Intent(DiscoverRegionActivity.this, DishUploadActivity.class));
				} else {
					startActivity(new Intent(DiscoverRegionActivity.this, AccountLoginActivity.class));
				}
			}
		});

		// The picker's text is only replaced when the intent names a city; otherwise
		// initPullToRefreshList sets the placeholder.
		currentCity = parseIntent(getIntent());
		if (!StringUtil.isEmpty(currentCity)) {
			customView.setText(currentCity);
		}
		foodApi = new FoodAPI(Util.getAccount(this));
		initPullToRefreshList();

	}
	
	private void initPhotoSelector() {
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.discover_item_region_picker);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);// home 和 custom 按钮
		customView = (RegionPicker) actionBar.getCustomView();
		// Picking a city starts a refresh of page 0; the request and the cache key both read the
		// picker's text, not showText.
		customView.setOnSelectListener(new RegionPickerView2.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				list.setRefreshing();
			}

		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	private void initPullToRefreshList() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BigDishListAdapter(this);
		list.setAdapter(adapter);
		list.setOnRefreshListener(onRefreshListener);
		updateCallback = new ListPageHttpCallback(this, list) {

			@Override
			public void onSucceed(ModelResult result) {
				List<FoodLite> foods = result.getList();
				if (foods != null && !foods.isEmpty()) {
					updateList(foods);
					// Each city has its own cache entry, holding the list as shown from its first
					// page on.
					CacheManager.setUrlCache(DiscoverRegionActivity.this,
							REGION_FOOD_IDENTIFIER + customView.getText(), gson.toJson(foods));
					prompt.hide();
				} else {
					adapter.clearAll();
					adapter.notifyDataSetChanged();
					prompt.show();
				}
			}
		};
		addListCallback = new ListPageHttpCallback(this, list) {

			@Override
			public void onSucceed(ModelResult result) {
				List<FoodLite> foods = result.getList();
				if (foods != null && !foods.isEmpty()) {
					addToList(foods);
					// All items in the adapter are stored, not only this page, so the cached list
					// grows with each appended page.
					CacheManager.setUrlCache(DiscoverRegionActivity.this,
							REGION_FOOD_IDENTIFIER + customView.getText(), gson.toJson(adapter.getItems()));
				}
			}

			@Override
			public void onFail(ModelResult result) {
				// The failed page is asked for again on the next pull.
				onRefreshListener.page--;
				super.onFail(result);
			}
		};
		// With no city, no request is made here; the popup opens after 100 ms and loading waits
		// until a city is picked.
		if (StringUtil.isEmpty(currentCity)) {
			customView.setText("选择城市");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					customView.showPopup();
				}

			}, 100);
		} else {
			initFoodData();
		}

	}

	private void initFoodData() {
		// The cached list, if any, is shown before the network refresh posted below replaces it.
		String cache = CacheManager.getUrlCache(this,
				REGION_FOOD_IDENTIFIER + customView.getText());
		if (!StringUtil.isEmpty(cache)) {
			List<FoodLite> foods = gson.fromJson(cache,
					new TypeToken<List<FoodLite>>() {
					}.getType());
			updateList(foods);
		}

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				list.setRefreshing();
			}

		}, 100);
	}

	class OnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		private int page;

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			page = 0;
			getData(page);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// After page 0, a pull up asks for page 1; if that fails, onFail sets the counter back
			// to 0, so the next pull up asks for page 1 again.
			page++;
			getData(page);
		}

	}

	private void getData(int page) {
		if (page == 0) {
			// The city is sent as the picker's text, the same string used in the cache key.
			foodApi.getFoodsByArea(this, updateCallback, customView.getText()
					.toString(), page);
		} else {
			foodApi.getFoodsByArea(this, addListCallback, customView.getText()
					.toString(), page);
		}

	}

	private void updateList(List<FoodLite> foods) {
		adapter.clearAll();
		adapter.addItems(foods);
		adapter.notifyDataSetChanged();
	}

	private void addToList(List<FoodLite> foods) {
		adapter.addItems(foods);
		adapter.notifyDataSetChanged();
	}

	private String parseIntent(Intent intent) {
		// The extra wins; only if it is empty and the intent is ACTION_VIEW with a URI is the
		// "city" query parameter used, for example a URI ending "?city=X" gives "X", and otherwise
		// the result may be null or empty.
		String city = intent.getStringExtra("city");
		if (StringUtil.isEmpty(city)) {
			String action = intent.getAction();
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri uri = intent.getData();
				if (uri != null) {
					city = uri.getQueryParameter("city");
				}
			}
		}
		return city;
	}
}
