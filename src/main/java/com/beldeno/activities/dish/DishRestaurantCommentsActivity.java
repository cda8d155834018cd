/*
 * Shows a paged list of comments for a place, either a single restaurant or a series, with
 * pull-down to reload, pull-up to load more, and an action to write a new comment. A pull-down
 * fetches page 0 through updateCallback, which replaces the adapter contents or shows the empty
 * prompt. A pull-up fetches later pages through addListCallback, which appends them. Both share
 * the page counter and the place-type switch in getData. A comment returned by the editor is added
 * locally without a reload.
 */
package com.beldeno.activities.dish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.RestaurantCommentsAdapter;
import com.beldeno.callbacks.ListPageHttpCallback;
import com.beldeno.constants.RequestCode;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.Place;
import com.beldeno.sdk.android.model.RestaurantComment;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.Util;
import com.beldeno.widgets.NoDataPromptView;

import java.util.List;

public class DishRestaurantCommentsActivity extends BaseActivity {
	private static final CharSequence NO_COMMENTS = "还没有评论";
	private ActionBar actionBar;
	private PullToRefreshListView list;
	private RestaurantCommentsAdapter adapter;
	private HttpCallback updateCallback;
	private HttpCallback addListCallback;
	private Place place;
	private RestaurantAPI api;
	private NoDataPromptView prompt;
	// The page counter. A reload resets it to 0, and each pull-up increments it before fetching.
	// For example, down, up, up fetches pages 0, 1, 2.
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.common_main_list);

		initActionBar();

		findViewById(R.id.root_view).setBackgroundColor(getResources().getColor(android.R.color.white));

		api = new RestaurantAPI(Util.getAccount(this));
		prompt = (NoDataPromptView) findViewById(R.id.prompt);
		prompt.setPrompt(NO_COMMENTS);
		prompt.hideActionButton();

		place = (Place) getIntent().getSerializableExtra("place");
		// Without a place extra the list is never set up, so no fetch happens and the title stays
		// unset.
		if (place != null) {
			TextView customView = (TextView) actionBar.getCustomView();
			customView.setText(place.getName());
			initPullToRefreshList();
		}
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	private void initPullToRefreshList() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH allows pull-down reloading and pull-up paging. updateCallback switches this to
		// DISABLED on an empty first page and back to BOTH on a non-empty one.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new RestaurantCommentsAdapter(this);
		list.setAdapter(adapter);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// addListCallback steps the counter back when the page fails or comes back empty,
				// so the next pull asks for it again.
				page = page + 1;
				getData(page);
			}
		});

		updateCallback = new ListPageHttpCallback(this, list) {

			@Override
			public void onSucceed(ModelResult result) {
				List<RestaurantComment> comments = result.getList();
				// An empty or missing first page clears any earlier rows, shows the prompt and
				// turns off both pulls, so no further pages are requested.
				if (comments == null || comments.isEmpty()) {
					adapter.clearAll();
					adapter.notifyDataSetChanged();
					prompt.show();
					list.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					updateList(comments);
					prompt.hide();
					list.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		};

		addListCallback = new ListPageHttpCallback(this, list) {

			@Override
			public void onSucceed(ModelResult result) {
				List<RestaurantComment> comments = result.getList();
				// Example: after pages 0 and 1, a pull-up sets page to 2; if that page comes back
				// empty, page drops to 1, and the next pull-up asks for 2 again.
				if (comments != null && !comments.isEmpty()) {
					addToList(comments);
				} else {
					page--;
				}
			}

			@Override
			public void onFail(ModelResult result) {
				// The counter is decremented before the base failure handling runs, so it is
				// already restored when super.onFail executes.
				page--;
				super.onFail(result);
			}
		};

		initCommentsData();
	}

	public void initCommentsData() {
		// Starts a refresh after 100 ms. This puts the list in its refreshing state and loads page
		// 0 through the pull-down listener.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				list.setRefreshing();
			}
		}, 100);
	}

	private void getData(int page) {
		// type 1: single restaurant, type 2: restaurant series
		if (page == 0) {
			if (place.getType() == 1) {
				api.getRestaurantComments(this, updateCallback, place.getRelated_id(), page);
			} else if (place.getType() == 2) {
				api.getRestaurantSeriesComments(this, updateCallback, place.getRelated_id(), page);
			}
		} else {
			if (place.getType() == 1) {
				api.getRestaurantComments(this, addListCallback, place.getRelated_id(), page);
			} else if (place.getType() == 2) {
				api.getRestaurantSeriesComments(this, addListCallback, place.getRelated_id(), page);
			}
		}
	}

	/**
	 * Clearing before adding means a reload never duplicates rows that are already shown.
	 */
	private void updateList(List<RestaurantComment> comments) {
		adapter.clearAll();
		adapter.addItems(comments);
		adapter.notifyDataSetChanged();
	}

	private void addToList(List<RestaurantComment> comments) {
		adapter.addItems(comments);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Opens the comment editor with REQUEST_FOR_COMMENT. The series extra is passed on only for
		// type 2 places, because the editor reads it only then.
		final MenuItem item = super.createActionItem(menu, R.drawable.ic_actionbar_edit, R.string.restaurant_comments);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				Intent i = new Intent(DishRestaurantCommentsActivity.this,
						DishRestaurantCommentActivity.class);
				i.putExtra("place", place);
				if (place.getType() == 2) {
					i.putExtra("restaurantSeries", getIntent().getSerializableExtra("restaurantSeries"));
				}
				startActivityForResult(i, RequestCode.REQUEST_FOR_COMMENT);
				return true;
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {

			switch (requestCode) {
			case RequestCode.REQUEST_FOR_COMMENT:
				// A comment from the editor is added to the adapter without refetching, and the
				// empty prompt is hidden; the pull mode is left unchanged.
				RestaurantComment restaurantComment = (RestaurantComment) data.getSerializableExtra("restaurantComment");
				if (restaurantComment != null) {
					adapter.addItem(restaurantComment);
					adapter.notifyDataSetChanged();
					prompt.hide();
				}
				break;
			}
		}
	}
}
