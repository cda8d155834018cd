/*
 * Shows materials grouped by category in a list and returns the ones selected to the caller.
 * initList builds two groups, each holding one Material object six times, and gives them to
 * DishUploadMaterialAdapter. The done action reads the adapter's selection, joins the names with
 * spaces, collects the ids, and finishes with RESULT_OK.
 */
package com.beldeno.activities.dish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.DishUploadMaterialAdapter;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DishUploadMeterialListActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {

	/* ActionBar */
	private ActionBar actionBar;
	
	/* List */
	private ListView list;
	private DishUploadMaterialAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_upload_meterial_list);
		initActionBar();
		initList();
	}
	
	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		((TextView) actionBar.getCustomView()).setText(R.string.dish_meterial);
	}
	
	private void initList() {
		list = (ListView) findViewById(R.id.list);	
		
		// Each group name is also written as the type2 of that group's materials.
		List<String> groups = Arrays.asList( 
				"谷物原料", "豆类原料");
		List<List<Material>> children = new ArrayList<List<Material>>();
		
		for (String group : groups) {
			// One object is added six times, so the six rows of a group share every field,
			// including id 1.
			List<Material> child = new ArrayList<Material>();
			Material m = new Material();
			m.setId(1);
			m.setName("小麦粉");
			m.setDescription("禾本科小麦属一、二、年生草本植物");
			m.setType2(group);
			child.add(m);
			child.add(m);
			child.add(m);
			child.add(m);
			child.add(m);
			child.add(m);
			children.add(child);
		}
		
		adapter = new DishUploadMaterialAdapter(this);
		// The adapter gets the child lists in the same order as groups.
		adapter.replaceAll(children);
		list.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = super.createActionItem(menu,
				R.drawable.ic_actionbar_done, R.string.submit);
		item.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		// Finishing without setResult gives the caller RESULT_CANCELED, so its labels stay as they
		// were.
		case android.R.id.home:
			handled = true;
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		String meterial = StringUtil.EMPTY;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		
		for (Material m : adapter.getSelectedMaterials()) {
			// For selected names A and B the string grows to "A B " and trim makes it "A B"; an
			// empty selection returns "" and an empty id list.
			meterial += m.getName() + " ";
			ids.add(m.getId());
		}
		
		meterial = meterial.trim();
		Intent i = new Intent();
		i.putExtra("meterial", meterial);
		i.putIntegerArrayListExtra("materialIds", ids);
		// Keys "meterial" and "materialIds" must match what DishUploadActivity reads for request
		// REQUEST_SELECT_METERIAL.
		this.setResult(RESULT_OK, i);
		this.finish();
		// Returning false leaves the click unconsumed, so it is also passed on to
		// onOptionsItemSelected, where it reaches the default branch.
		return false;
	}
}
