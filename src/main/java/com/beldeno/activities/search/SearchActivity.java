package com.beldeno.activities.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.CachedListActivity;
import com.beldeno.adapters.BigDishListAdapter;
import com.beldeno.adapters.SuggestListAdapter;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.NoDataPromptView;
import com.beldeno.widgets.SearchBox;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Searches dishes by name. While the query is edited, earlier searches are listed as suggestions;
 * a sent query lists its results, cached per keyword.
 */
public class SearchActivity extends CachedListActivity<FoodLite> implements SearchView.OnQueryTextListener,
		SuggestListAdapter.SuggestSelectedListener {
	private static final String SEARCH_HISTORY = "SEARCH_HISTORY";
	private FoodAPI foodApi;
	private SearchBox searchBox;
	private ListView suggestList;
	private SuggestListAdapter suggestAdapter;
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		foodApi = new FoodAPI(Util.getAccount(this));

		ActionBar actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setCustomView(R.layout.actionbar_custom_view_search_view);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		searchBox = (SearchBox) actionBar.getCustomView();
		searchBox.setIconified(false);
		searchBox.setOnQueryTextListener(this);

		prompt = (NoDataPromptView) findViewById(R.id.prompt);
		prompt.setPrompt(getString(R.string.search_no_result));
		prompt.hideActionButton();
		list = (PullToRefreshListView) findViewById(R.id.list);
		// Nothing to refresh before the first search.
		list.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new BigDishListAdapter(this);
		list.setAdapter(adapter);
		initPullToRefreshList();

		suggestAdapter = new SuggestListAdapter(this);
		String history = Util.getSharePersistent(this, SEARCH_HISTORY);
		if (!StringUtil.isEmpty(history)) {
			List<String> items = gson.fromJson(history, new TypeToken<List<String>>() {}.getType());
			suggestAdapter.setItems(items);
		}
		suggestAdapter.setOnSuggestSelectedListener(this);
		suggestList = (ListView) findViewById(R.id.suggest_list);
		suggestList.setAdapter(suggestAdapter);

		if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
			searchBox.setQuery(getIntent().getStringExtra(SearchManager.QUERY), true);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		keyword = query;
		// The history keeps each keyword once, the latest search last (the list shows it first).
		List<String> history = suggestAdapter.getItems();
		history.remove(query);
		history.add(query);
		Util.saveSharePersistent(this, SEARCH_HISTORY, gson.toJson(history));
		suggestAdapter.notifyDataSetChanged();
		suggestList.setVisibility(View.GONE);
		searchBox.clearFocus();
		list.setMode(PullToRefreshBase.Mode.BOTH);
		initData();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		suggestList.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void onSuggestSelected(String suggest) {
		searchBox.setQuery(suggest, true);
	}

	@Override
	protected void getData(int page) {
		foodApi.searchFood(this, page == 0 ? updateCallback : addListCallback, keyword, page);
	}

	@Override
	protected String getCacheIdentifier() {
		return "SEARCH_" + keyword;
	}

	@Override
	protected Type getTypeToken() {
		return new TypeToken<List<FoodLite>>() {}.getType();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
