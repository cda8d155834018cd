/*
 * Lists specials for the city stored under CURRENT_CITY in a pull-to-refresh list, showing the
 * last cached list at once and then refreshing from SpecialAPI. Pull-down reloads page 0 through
 * updateCallback, which replaces the adapter contents, and pull-up asks for the next page through
 * addListCallback, which appends. Both callbacks write the full list shown back to one cache
 * entry, so the next launch starts from what was last displayed. Each Special is wrapped in its
 * own SpecialGroup before it reaches the adapter.
 */
package com.beldeno.activities.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.SingleTaskActivity;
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

public class SpecialActivity extends SingleTaskActivity {
	private ActionBar actionBar;
	private PullToRefreshListView list;
	private SpecialListAdapter adapter;

	private ViewGroup rootView;
	private SpecialAPI api;
	private HttpCallback updateCallback;
	private HttpCallback addListCallback;
	private Gson gson = new Gson();
	// The page counter: pull-down resets it to 0, and each pull-up advances it by one, so
	// 0 → 1 → 2 and so on; a failed or empty page steps it back.
	private int page = 0;
	/**
	 * Cache key. Every successful page writes the whole list shown to the same entry.
	 */
	private static final String SPECIALS_IDENTIFIER = "SPECIALS_IDENTIFIER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_main_list);

		initActionBar();
		rootView = (ViewGroup) findViewById(R.id.root_view);

		api = new SpecialAPI(Util.getAccount(this));

		initPullToRefreshList();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();

		actionBar.setIcon(R.drawable.ic_actionbar_menu);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME);

		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.menu_special_report));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		super.createCameraMenuItem(menu);
		super.createSearchMenuItem(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void initPullToRefreshList() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		// With Mode.BOTH each pull direction calls its own listener method below, and both go
		// through getData.
		list.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new SpecialListAdapter(this);
		list.setAdapter(adapter);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getData(page);
			}
		});

		// First-page handler: a non-empty result replaces the list and caches exactly that page,
		// while an empty or null result leaves both list and cache untouched and page stays 0.
		updateCallback = new ListPageHttpCallback(this, list) {
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceed(ModelResult result) {
				List<Special> specials = result.getList();
				if (specials != null && !specials.isEmpty()) {
					updateList(specials);
					CacheManager.setUrlCache(SpecialActivity.this, SPECIALS_IDENTIFIER,
							gson.toJson(specials));
				}
			}
		};

		// Later pages are appended. An empty or failed page changes nothing, and the counter
		// steps back so the next pull-up asks for it again.
		addListCallback = new ListPageHttpCallback(this, list) {
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceed(ModelResult result) {
				List<Special> specials = result.getList();
				if (specials != null && !specials.isEmpty()) {
					addToList(specials);
					// The cache is rebuilt from every adapter group, not just the new page: after
					// page 0 with 10 specials and page 1 with 10 more, it holds all 20.
					List<Special> shown = new ArrayList<Special>();
					for (SpecialGroup g : adapter.getItems()) {
						shown.add(g.getTop());
					}
					CacheManager.setUrlCache(SpecialActivity.this, SPECIALS_IDENTIFIER,
							gson.toJson(shown));
				} else {
					page--;
				}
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

		// Cached JSON is shown before any network call, so the list is filled while the first
		// request is in flight; an empty value skips this step.
		String json = CacheManager.getUrlCache(this, SPECIALS_IDENTIFIER);
		if (!StringUtil.isEmpty(json)) {
			List<Special> specials = gson.fromJson(json,
					new TypeToken<List<Special>>() {
					}.getType());
			updateList(specials);
		}

		Handler handler = new Handler();
		// Runs 100 ms after being posted to a Handler on the main thread, so it happens after
		// onCreate has returned and after any cached rows are in the adapter.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				list.setRefreshing();
			}
		}, 100);
	}

	private void getData(int page) {
		// The city is read again on each request, so a new CURRENT_CITY value takes effect on the
		// next pull.
		final String city = Util.getSharePersistent(this, "CURRENT_CITY");
		// The page number picks the callback: 0 replaces the list, and any other value appends to
		// it.
		if (page == 0) {
			api.getSpecialsByArea(this, updateCallback, city, page);
		} else {
			api.getSpecialsByArea(this, addListCallback, city, page);
		}

	}

	/**
	 * Clears before adding, so a list filled from the cache in initSpecialData is fully replaced
	 * by page 0.
	 */
	private void updateList(List<Special> specials) {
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
		for (int i = 0; i < data.size(); i++) {
			// The Special is the first constructor argument and the other two are null;
			// addListCallback reads each one back with getTop() when it rebuilds the cache.
			SpecialGroup g = new SpecialGroup(data.get(i), null, null);
			group.add(g);
		}
		return group;
	}
}
