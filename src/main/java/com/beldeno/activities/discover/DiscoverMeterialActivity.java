package com.beldeno.activities.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.MaterialCheckableAdapter;
import com.beldeno.adapters.MeterialExpandableAdapter;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.listeners.OnCheckableListItemClickListener;
import com.beldeno.sdk.android.api.MeterialAPI;
import com.beldeno.sdk.android.database.MaterialSQLiteService;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.NavPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows a grouped, expandable list of ingredients or cooking methods for the category named in the
 * action-bar navigation menu, optionally letting the user tick entries and return them to the
 * caller. The "checkable" extra chooses the adapter, and the "type" extra chooses which category
 * menu is shown and whether images are displayed. Each load first shows data cached in SQLite for
 * the current category, then asks the API for fresh data, passing the cache date when there is
 * one. A successful response repaints the list while its category is still shown, and writes the
 * data back to that category's cache. Choosing another category in the navigation menu repeats
 * the load for that category.
 */
public class DiscoverMeterialActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

	/**
	 * Values of the "type" intent extra; any other value is handled the same as TYPE_MATERIAL.
	 */
	public static final int TYPE_MATERIAL = 0;
	public static final int TYPE_CRAFT = 1;

	private MaterialSQLiteService service;
	private MeterialExpandableAdapter adapter;
	private ActionBar actionBar;
	private ExpandableListView list;
	private MeterialAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.discover_meterial);

		// initAdapter must run before initActionBar, because initActionBar calls
		// adapter.setDisplayImage.
		initAdapter();
		initActionBar();
		
		// The service has to exist before initList, whose getMaterialData reads the cache right
		// away.
		service = new MaterialSQLiteService(this);
		
		initList();
	}

	private boolean checkable = false;

	private void initAdapter() {
		// In checkable mode the adapter records selections and the options menu gains a finish
		// action that returns them.
		checkable = getIntent().getBooleanExtra("checkable", false);
		if (checkable) {
			adapter = new MaterialCheckableAdapter(this);
			// The cast gives the click listener access to the selection; each click rewrites the
			// action-view label with the current number of selected materials.
			MaterialCheckableAdapter checkableAdapter = (MaterialCheckableAdapter)adapter;
			checkableAdapter.setOnItemClickListener(new OnCheckableListItemClickListener() {
				
				@Override
				public void onItemClick(int groupPosition, boolean isChecked) {
					actionView.setText("已选择" + String.valueOf(checkableAdapter.getSelectedMaterials().size()) + "项");
				}
			});
		} else {
			adapter = new MeterialExpandableAdapter(this);
		}
	}

	private NavPopupMenu customView;
	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_custom_view_filter_nav);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		customView = (NavPopupMenu) actionBar.getCustomView();
		// Shows the category menu and turns adapter images on, or, for TYPE_CRAFT, shows the
		// cooking-method menu with images off.
		int type = getIntent().getIntExtra("type", TYPE_MATERIAL);
		switch (type) {
		case TYPE_MATERIAL:
			customView.init(R.menu.discover_meterial_menu, this);
			adapter.setDisplayImage(true);
			break;
		case TYPE_CRAFT:
			customView.init(R.menu.discover_cooking_method_menu, this);
			adapter.setDisplayImage(false);
			break;
		default:
			customView.init(R.menu.discover_meterial_menu, this);
			adapter.setDisplayImage(true);
			break;
		}
	}

	private void initList() {
		list = (ExpandableListView) findViewById(R.id.list);
		getMaterialData();
	}
	
	/**
	 * One per load, for the category it asked for: a late response from an earlier category is
	 * stored under that category and shown only while the navigation view still names it.
	 */
	HttpCallback callback(final String category) {
		return new DefaultHttpCallback(this) {
		@Override
		public void onSucceed(ModelResult result) {
			Map<String, List<Material>> data = (Map<String, List<Material>>)result.getObj();
			if(data != null) {
				if (category.equals(customView.getText().toString())) {
					fillAdapter(data);
				}
				
				String cacheDate = result.getHeader("Cached-Date");
				// A missing or empty Cached-Date header gives a cache time of 0; a header that is
				// not a number makes parseLong throw.
				long cacheTime = StringUtil.isEmpty(cacheDate) ? 0 : Long.parseLong(cacheDate);
				service.addOrUpdateMaterialData(category, data, cacheTime);
			}
		}
		};
	}

	private void getMaterialData() {

		api = new MeterialAPI(Util.getAccount(this));
		// The navigation view's current text is the category key used both for the cache lookup
		// and for the API request.
		MaterialSQLiteService.MaterialWithCacheDate cached = service.getMaterialData(customView.getText().toString());
		if (cached != null) {
			fillAdapter(cached.getMaterialData());
			// Cached data is shown at once, and the cached date is sent with the request so the
			// server can compare it against its copy.
			api.material(this, callback(customView.getText().toString()), customView.getText().toString(), cached.getCachedDate());
		} else {
			api.material(this, callback(customView.getText().toString()), customView.getText().toString());
		}

	}
	
	private void fillAdapter(Map<String, List<Material>> data) {
		// The group order follows the map's key-set iteration order, and each key names a group
		// whose children are data.get(key).
		List<String> groups = new ArrayList<String>(data.keySet());
		adapter.setGroups(groups);
		adapter.setChildren(data);
		// Setting the adapter again on every fill makes the list rebuild for the new groups; all
		// groups are then expanded so no children stay hidden.
		list.setAdapter(adapter);
		for (int i = 0; i < groups.size(); i++) {
			list.expandGroup(i);
		}
	}
	
	private TextView actionView;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = super.createActionView(menu, R.layout.actionbar_action_view_text);
		actionView = (TextView) MenuItemCompat.getActionView(item);
		if(checkable) {
			item = super.createActionItem(menu, R.drawable.ic_actionbar_done, R.string.finish);
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					// Builds a space-separated name string and an id list in selection order. For
					// example, Rice (id 3) and Egg (id 7) give "Rice Egg" and [3, 7]; with nothing
					// selected the result is an empty string and an empty list.
					String meterial = StringUtil.EMPTY;
					ArrayList<Integer> ids = new ArrayList<Integer>();
					List<Material> materials = ((MaterialCheckableAdapter)adapter).getSelectedMaterials();
					for(Material m : materials) {
						meterial = meterial + m.getName() + " ";
						ids.add(m.getId());
					}
					// Removes the trailing space left after the last name.
					meterial = meterial.trim();
					
					Intent i = new Intent();
					i.putExtra("meterial", meterial);
					i.putIntegerArrayListExtra("materialIds", ids);
					DiscoverMeterialActivity.this.setResult(RESULT_OK, i);
					DiscoverMeterialActivity.this.finish();
					return true;
				}
			});
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Handle item selection
		boolean handled = false;
		switch (item.getItemId()) {
		// Every category item follows the same pattern: set the navigation text, which then
		// becomes the category key, and reload. Items without a case return false.
		case R.id.cooking_method_dun:
			customView.setText(getString(R.string.cooking_method_dun));
			getMaterialData();
			handled = true;
			break;
		case R.id.cooking_method_ao:
			customView.setText(getString(R.string.cooking_method_ao));
			getMaterialData();
			handled = true;
			break;
		case R.id.cooking_method_hui:
			customView.setText(getString(R.string.cooking_method_hui));
			getMaterialData();
			handled = true;
			break;
		case R.id.cooking_method_men:
			customView.setText(getString(R.string.cooking_method_men));
			getMaterialData();
			handled = true;
			break;
		case R.id.cooking_method_shao:
			customView.setText(getString(R.string.cooking_method_shao));
			getMaterialData();
			handled = true;
			break;
		case R.id.cooking_method_zheng:
			customView.setText(getString(R.string.cooking_method_zheng));
			getMaterialData();
			handled = true;
			break;
			
		case R.id.meterail_grain:
			customView.setText(getString(R.string.meterail_grain));
			getMaterialData();
			handled = true;
			break;
		case R.id.meterail_vegetable:
			customView.setText(getString(R.string.meterail_vegetable));
			getMaterialData();
			handled = true;
			break;
		case R.id.meterail_fruits:
			customView.setText(getString(R.string.meterail_fruits));
			getMaterialData();
			handled = true;
			break;
		case R.id.meterail_poultry:
			customView.setText(getString(R.string.meterail_poultry));
			getMaterialData();
			handled = true;
			break;
		case R.id.meterail_aquatic:
			customView.setText(getString(R.string.meterail_aquatic));
			getMaterialData();
			handled = true;
			break;
		case R.id.meterail_flavour:
			customView.setText(getString(R.string.meterail_flavour));
			getMaterialData();
			handled = true;
			break;

		default:
			break;
		}

		return handled;
	}
}
