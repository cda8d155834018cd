/*
 * Lists special reports in a pull-to-refresh list. Pages come from SpecialAPI for the city stored
 * under "CURRENT_CITY". At start the adapter is filled from a JSON cache, then a refresh is
 * triggered 100 ms later. A pull-down asks for page 0 through updateCallback, which replaces the
 * list; a pull-up asks for the next page through addListCallback, which appends. Both callbacks
 * write the list shown back to the cache, so the next launch can show it before the network
 * answers.
 */
package com.beldeno.activities.special;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.SpecialListAdapter;
import com.beldeno.beans.SpecialGroup;
import com.beldeno.callbacks.ListPageHttpCallback;
import com.beldeno.sdk.android.api.SpecialAPI;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.Special;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends BaseActivity {

	private ActionBar actionBar;

	private PullToRefreshListView list;
	private SpecialListAdapter adapter;
	private SpecialAPI api;
	/**
	 * getData picks between these two callbacks by page number alone. Page 0 goes to
	 * updateCallback and any higher page goes to addListCallback.
	 */
	private HttpCallback updateCallback, addListCallback;
	// Page state: pull-down resets it to 0 and pull-up moves it forward, so page 0 always means
	// replace and higher pages mean append.
	private int page = 0;
	
	/**
	 * This is the key under which the JSON list is cached. Both callbacks write to it and
	 * initSpecialData reads it back.
	 */
	private static final String SPECIALS_IDENTIFIER = "SPECIALS_IDENTIFIER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		initActionBar();
		api = new SpecialAPI(Util.getAccount(this));
		initPullToRefreshList();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME);
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.menu_special_report));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initPullToRefreshList() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SpecialListAdapter(this);
		list.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; addListCallback steps it back if the
				// result is empty or fails, so the next pull-up asks for the same page again.
				page++;
				getData(page);
			}
		});
		updateCallback = new ListPageHttpCallback(this, list) {
			@Override
			public void onSucceed(ModelResult result) {
				List<Special> specials = result.getList();
				// A null or empty page 0 returns early. The list and the cache keep their earlier
				// content and are not cleared.
				if (specials == null || specials.isEmpty()) {
					return;
				}
				updateList(specials);
				// On a fresh load the cache holds exactly the page just fetched.
				CacheManager.setUrlCache(SpecialActivity.this,
						SPECIALS_IDENTIFIER, gson.toJson(specials));
			}
		};
		addListCallback = new ListPageHttpCallback(this, list) {
			@Override
			public void onSucceed(ModelResult result) {
				List<Special> specials = result.getList();
				if (specials == null || specials.isEmpty()) {
					page--;
					return;
				}
				addToList(specials);
				// The cache holds the whole list shown, the appended page included.
				List<Special> shown = new ArrayList<Special>();
				// Each group's top Special is read back, so the cached JSON follows the adapter's
				// order from the first page to the newly appended one.
				for (SpecialGroup g : adapter.getItems()) {
					shown.add(g.getTop());
				}
				CacheManager.setUrlCache(SpecialActivity.this,
						SPECIALS_IDENTIFIER, gson.toJson(shown));
			}

			@Override
			public void onFail(ModelResult result) {
				page--;
				super.onFail(result);
			}
		};
		initSpecialData();
	}

	private void initSpecialData() {
		String json = CacheManager.getUrlCache(this, SPECIALS_IDENTIFIER);
		// With no cached JSON the list stays empty until the first request returns.
		if (!StringUtil.isEmpty(json)) {
			List<Special> specials = gson.fromJson(json,
					new TypeToken<List<Special>>() {}.getType());
			updateList(specials);
		}
		// The runnable is posted to the main thread. After 100 ms, setRefreshing shows the refresh
		// header and starts the page-0 load through the pull-down listener.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				list.setRefreshing();
			}
		}, 100);
	}

	private void getData(int page) {
		// The city is read again on every request, so a city changed elsewhere takes effect on the
		// next pull.
		String city = Util.getSharePersistent(this, "CURRENT_CITY");
		if(page == 0){
			api.getSpecialsByArea(this, updateCallback,city,page);
		}else{
			api.getSpecialsByArea(this, addListCallback,city, page);
		}
	}

	private void updateList(List<Special> specials) {
		// Clearing first turns updateList into a full replace. addToList skips this step and only
		// appends.
		adapter.clearAll();
		adapter.addItems(getGroupFromList(specials));
		adapter.notifyDataSetChanged();
	}

	private void addToList(List<Special> specials) {
		adapter.addItems(getGroupFromList(specials));
		adapter.notifyDataSetChanged();
	}

	private List<SpecialGroup> getGroupFromList(List<Special> data) {
		List<SpecialGroup> group = new ArrayList<SpecialGroup>();
		// Each Special becomes its own group, and the order is kept. Two specials give two groups,
		// each with two null slots.
		for (int i = 0; i < data.size(); i++) {
			SpecialGroup g = new SpecialGroup(data.get(i), null, null);
			group.add(g);
		}
		return group;
	}
}
