/*
 * Shows a list of dishes for one cooking method, with two popup menus in the action bar. The title
 * popup picks the cooking method and an action-view popup picks the sort order. The activity is
 * the click listener for both, so onMenuItemClick handles items from either menu and only relabels
 * the matching popup. The starting method comes from the "cookingMethod" intent extra.
 */
package com.beldeno.activities.discover;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.SmallDishListAdapter;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.NavPopupMenu;

public class DiscoverCookingMethodActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener{
	private ActionBar actionBar;
	private NavPopupMenu customView;
	private NavPopupMenu actionView;
	private PullToRefreshListView list;
	
	private SmallDishListAdapter adapter;

	/**
	 * Cooking method named in the intent, read once in onCreate.
	 */
	private String currentMethod;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		
		initActionBar();

		initPullToRefreshList();

		// Read after initActionBar because customView must already exist to show the name; an
		// empty or missing extra leaves the title as the layout and init set it.
		currentMethod = getIntent().getStringExtra("cookingMethod");
		if (!StringUtil.isEmpty(currentMethod)) {
			customView.setText(currentMethod);
		}
	}
	
	private void initActionBar() {

		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_custom_view_filter_nav);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		customView = (NavPopupMenu) actionBar.getCustomView();
		// Passing this activity as the listener routes cooking-method choices to onMenuItemClick.
		customView.init(R.menu.discover_cooking_method_menu, DiscoverCookingMethodActivity.this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// createActionView comes from BaseActivity. The returned item's action view is the second
		// NavPopupMenu, so actionView stays null until the options menu is built.
		MenuItem item = super.createActionView(menu, R.layout.actionbar_action_view_filter_nav);
		actionView = (NavPopupMenu) MenuItemCompat.getActionView(item);
		actionView.init(R.menu.discover_dish_filter_menu, DiscoverCookingMethodActivity.this);

		// Returning true keeps the menu, and with it the sort popup, visible.
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		switch (item.getItemId()) {
		// The back icon set in initActionBar closes the activity.
		case android.R.id.home: {
			finish();
			break;
		}
		default: {
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		}

		return consumed;
	}

	private void initPullToRefreshList() {
		list = (PullToRefreshListView) findViewById(R.id.list);

		// BOTH lets the list be pulled from the top and from the bottom.
		list.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new SmallDishListAdapter(this);
		list.setAdapter(adapter);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

		});

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Starts true and is cleared only for ids that neither menu handles, so the popup learns
		// whether the click was taken.
		boolean consumed = true;
		switch (item.getItemId()) {
		case R.id.cooking_method_dun: {
			customView.setText(getString(R.string.cooking_method_dun));
			break;
		}
		case R.id.cooking_method_ao: {
			customView.setText(getString(R.string.cooking_method_ao));
			break;
		}
		case R.id.cooking_method_hui: {
			customView.setText(getString(R.string.cooking_method_hui));
			break;
		}
		case R.id.cooking_method_men: {
			customView.setText(getString(R.string.cooking_method_men));
			break;
		}
		case R.id.cooking_method_shao: {
			customView.setText(getString(R.string.cooking_method_shao));
			break;
		}
		case R.id.cooking_method_zheng: {
			customView.setText(getString(R.string.cooking_method_zheng));
			break;
		}
		// The sort choices relabel actionView rather than the title, which relies on actionView
		// having been assigned in onCreateOptionsMenu.
		case R.id.nearest: {
			actionView.setText(getString(R.string.nearest));
			break;
		}
		case R.id.likest: {
			actionView.setText(getString(R.string.likest));
			break;
		}
		case R.id.most_comments: {
			actionView.setText(getString(R.string.most_comments));
			break;
		}
		case R.id.most_restaurant: {
			actionView.setText(getString(R.string.most_restaurant));
			break;
		}
		default: {
			consumed = false;
			break;
		}
		}

		return consumed;
	}
}
