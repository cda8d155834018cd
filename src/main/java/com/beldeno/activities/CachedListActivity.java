/*
 * Provides an abstract paged pull-to-refresh list that keeps its first page cached as JSON under a
 * key chosen by the subclass. Subclasses must assign list, adapter and prompt before calling
 * initPullToRefreshList and initData. initData shows the cached items at once, then puts the list
 * into its refreshing state after 100 ms. Pulls call getData with a page number. updateCallback
 * replaces the items and rewrites the cache, while addListCallback appends items and leaves the
 * cache unchanged.
 */
package com.beldeno.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.beldeno.adapters.helper.QuickAdapter;
import com.beldeno.callbacks.ListPageHttpCallback;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.NoDataPromptView;

import java.lang.reflect.Type;
import java.util.List;

public abstract class CachedListActivity<T> extends BaseActivity {
	protected PullToRefreshAdapterViewBase list;
	protected QuickAdapter<T> adapter;
	protected HttpCallback updateCallback;
	protected HttpCallback addListCallback;
	protected NoDataPromptView prompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initPullToRefreshList() {
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// The page counter belongs to the listener. A pull down, then two pulls up request
			// pages 0, 1 and 2, and a failed request does not roll the count back.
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
				page++;
				getData(page);
			}
		});

		updateCallback = new ListPageHttpCallback(CachedListActivity.this, list) {
			@Override
			public void onSucceed(ModelResult result) {

				List<T> items = result.getList();
				// A null or empty result clears the list, shows the no-data prompt, stores an
				// empty cache so the next initData shows nothing, and disables pulling.
				if (items == null || items.isEmpty()) {
					adapter.clear();
					prompt.show();
					CacheManager.setUrlCache(CachedListActivity.this, getCacheIdentifier(), StringUtil.EMPTY);
					list.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					updateList(items);
					// Only results that arrive through updateCallback are cached. Pulling is
					// re-enabled in both directions.
					CacheManager.setUrlCache(CachedListActivity.this, getCacheIdentifier(), gson.toJson(items));	
					prompt.hide();
					list.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		};

		addListCallback = new ListPageHttpCallback(CachedListActivity.this, list) {
			@Override
			public void onSucceed(ModelResult result) {

				List<T> items = result.getList();
				// Empty or null pages are ignored, so the list is left as it was.
				if (items != null && !items.isEmpty()) {
					addToList(items);
				}
			}
		};

	}

	public void initData() {
		String json = CacheManager.getUrlCache(this, getCacheIdentifier());
		if (!StringUtil.isEmpty(json)) {
			// getTypeToken must describe a List of T, or the cached JSON won't deserialize into
			// the adapter's type.
			List<T> items = gson.fromJson(json, getTypeToken());
			updateList(items);
		} else {
			adapter.clear();
		}
		// The 100 ms delay lets the list appear before it switches to its refreshing state.
		list.postDelayed(new Runnable() {	
			@Override
			public void run() {
				list.setRefreshing();
			}
		}, 100);		
	}

	protected void updateList(List<T> items) {
		adapter.replaceAll(items);
		adapter.notifyDataSetChanged();
	}

	protected void addToList(List<T> items) {
		adapter.addAll(items);
		adapter.notifyDataSetChanged();
	}

	protected abstract void getData(int page);
	
	protected abstract String getCacheIdentifier();
	
	protected abstract Type getTypeToken();
}
