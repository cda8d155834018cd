/*
 * Base list screen for subclasses that differ only in the API call that fills it, the cache key,
 * the empty-state text and the title. On create it shows any cached JSON list at once, then after
 * 100 ms starts a pull-down refresh that asks getData for page 0. Pull-down reloads page 0 through
 * updateCallback, replacing the list and the cache, and pull-up asks for the next page through
 * addListCallback, appending it. After each change the title shows the item count.
 */
package com.beldeno.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.SingleTaskActivity;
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

import java.util.List;

public abstract class MyDishesActivity extends SingleTaskActivity {

	/**
	 * Converts the food list to and from the JSON string kept in the cache.
	 */
	private Gson gson = new Gson();
	protected FoodAPI foodApi;
	/**
	 * Both callbacks are assigned in initPullToRefreshList and stay null until then; subclasses
	 * pass updateCallback for page 0 and addListCallback for later pages.
	 */
	protected HttpCallback addListCallback;
	protected HttpCallback updateCallback;
	protected NoDataPromptView prompt;
	private TextView customView;
	private PullToRefreshListView list;
	private ActionBar actionBar;
	private BigDishListAdapter adapter;
	// Page counter: pull-down resets it to 0 and pull-up moves it forward; a failed or empty page
	// steps it back.
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		initActionBar();
		prompt = (NoDataPromptView) findViewById(R.id.prompt);
		prompt.setPrompt(getNoDataPrompt());
		// The empty prompt's button opens the upload screen for a logged-in user and the login
		// screen otherwise.
		prompt.setActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isLogin(MyDishesActivity.this)) {
					MyDishesActivity.this.startActivity(new Intent(MyDishesActivity.this, DishUploadActivity.class));
				} else {
					MyDishesActivity.this.startActivity(new Intent(MyDishesActivity.this, AccountLoginActivity.class));
				}
			}
		});
		// The API object must exist before the delayed refresh runs getData.
		foodApi = new FoodAPI(Util.getAccount(this));
		initPullToRefreshList();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_menu);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		customView = (TextView) actionBar.getCustomView();
		// The title starts with a count of 0 until data arrives.
		customView.setText(getTitleText(0));
	}

	protected abstract CharSequence getTitleText(int size);

	protected abstract CharSequence getNoDataPrompt();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void initPullToRefreshList() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BigDishListAdapter(this);
		list.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, after pages 0 and 1 a pull-up asks for page 2; if it comes back
				// empty or fails, page drops back to 1, so the next pull-up asks for 2 again.
				page++;
				getData(page);
			}
		});

		updateCallback = new ListPageHttpCallback(this, list) {
			@Override
			public void onSucceed(ModelResult result) {
				List<FoodLite> foods = result.getList();
				// An empty first page clears the list and its count, shows the prompt and leaves
				// only pull-down, so no further pages are asked for until a refresh brings data.
				if (foods == null || foods.isEmpty()) {
					adapter.clearAll();
					adapter.notifyDataSetChanged();
					customView.setText(getTitleText(0));
					prompt.show();
					CacheManager.setUrlCache(MyDishesActivity.this, getCacheFileIdentifier(), StringUtil.EMPTY);
					list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					updateList(foods);
					// After a refresh the cache holds only this first page, replacing whatever was
					// stored before.
					CacheManager.setUrlCache(MyDishesActivity.this, getCacheFileIdentifier(), gson.toJson(foods));
					prompt.hide();
					list.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		};
		addListCallback = new ListPageHttpCallback(this, list) {
			@Override
			public void onSucceed(ModelResult result) {
				List<FoodLite> foods = result.getList();
				if (foods != null && !foods.isEmpty()) {
					addToList(foods);
					// The cache holds the whole list shown, every page loaded so far.
					CacheManager.setUrlCache(MyDishesActivity.this, getCacheFileIdentifier(), gson.toJson(adapter.getItems()));
				} else {
					page--;
				}
			}

			@Override
			public void onFail(ModelResult result) {
				// Steps the page back, then hands the failed result to the inherited failure
				// handling.
				page--;
				super.onFail(result);
			}
		};
		initFoodData();
	}

	private void initFoodData() {
		// The cached list is shown before any network reply so the screen is not blank.
		String json = CacheManager.getUrlCache(this, getCacheFileIdentifier());
		if (!StringUtil.isEmpty(json)) {
			List<FoodLite> foods = gson.fromJson(json, new TypeToken<List<FoodLite>>() {
			}.getType());
			updateList(foods);
		}
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// setRefreshing starts the pull-down refresh, which loads page 0; it is posted 100
				// ms later rather than called directly.
				list.setRefreshing();
			}
		};
		handler.postDelayed(runnable, 100);
	}

	protected abstract String getCacheFileIdentifier();

	/**
	 * Replaces the list contents and sets the title count from the adapter's new size.
	 */
	protected void updateList(List<FoodLite> food) {
		adapter.clearAll();
		adapter.addItems(food);
		adapter.notifyDataSetChanged();
		customView.setText(getTitleText(adapter.getItems().size()));
	}

	/**
	 * Appends a page; the title count becomes the total across all pages loaded so far.
	 */
	protected void addToList(List<FoodLite> food) {
		adapter.addItems(food);
		adapter.notifyDataSetChanged();
		customView.setText(getTitleText(adapter.getItems().size()));
	}

	/**
	 * Loads the given page, 0 being the first; results go to one of the two callbacks above.
	 */
	protected abstract void getData(int page);

}
