/*
 * Shows a sortable, searchable list of cities read through RegionQueryer and hands the tapped
 * city's name back to the caller. onCreate builds the queryer before initList, because initList
 * loads the cities through it at once. It also builds the adapter before the search watcher that
 * filters it. Typing filters the adapter and shows a cancel icon, and clearing the text restores
 * the full list. A tap returns the name as the "region" extra with RESULT_OK, while the home
 * button finishes with no result.
 */
package com.beldeno.activities.dish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.RegionListAdapter;
import com.beldeno.beans.City;
import com.beldeno.database.RegionQueryer;
import com.beldeno.utils.StringUtil;
import com.beldeno.widgets.indexablelist.IndexableListView;

public class RegionSelectActivity extends BaseActivity implements View.OnClickListener {

	private ActionBar actionBar;
	private IndexableListView list;
	private RegionListAdapter adapter;
	private EditText searchBox;
	private ImageView searchCancel;
	private RegionQueryer queryer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_upload_region_list);

		queryer = new RegionQueryer(this);
		initActionBar();
		initList();
		initView();
		initSearchBox();
	}

	private void initActionBar(){
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |
				ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView ab_tv = (TextView) actionBar.getCustomView();
		// The caller may pass its own title in the "title" extra; a missing or empty one falls
		// back to the default region string.
		String title = getIntent().getStringExtra("title");
		if(StringUtil.isEmpty(title)){
			title = getString(R.string.dish_original_regioin);
		}
		ab_tv.setText(title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isDone = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishing here sets no result, so the caller receives RESULT_CANCELED.
			finish();
			isDone = true;
			break;
		default:
			isDone = super.onOptionsItemSelected(item);
			break;
		}
		return isDone;
	}

	private void initView(){
		searchCancel = (ImageView) findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(this);
	}

	private void initList() {
		list = (IndexableListView) findViewById(R.id.list);
		adapter = new RegionListAdapter(RegionSelectActivity.this);
		list.setAdapter(adapter);
		list.setFastScrollEnabled(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// item被点击 返回到上一个页面
				backToResult((City) adapter.getItem(position));
			}
		});

		getRegions();
	}

	private void initSearchBox(){
		searchBox = (EditText) findViewById(R.id.search_text);
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String regionName = s.toString();
				// An empty query hides the cancel icon, using INVISIBLE so the icon keeps its
				// space, and brings back every item.
				if(StringUtil.isEmpty(regionName)){
					searchCancel.setVisibility(View.INVISIBLE);
					adapter.resetAllItems();
				}else{
					searchCancel.setVisibility(View.VISIBLE);
					adapter.setFilteredItems(regionName);
				}

			}
		});
	}

	private void getRegions() {
		// queryCities is called before getAllCities hands the cities to the adapter, which is then
		// sorted for the indexed list.
		queryer.queryCities(null);
		adapter.setItems(queryer.getAllCities());
		adapter.sort();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			// Setting empty text fires afterTextChanged, which hides this icon and resets the
			// list.
			searchBox.setText(StringUtil.EMPTY);
			break;

		default:
			break;
		}

	}

	private void backToResult(City region) {
		Intent intent = new Intent();
		// Only the city name goes back, not the City object.
		intent.putExtra("region", region.getCityName());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
