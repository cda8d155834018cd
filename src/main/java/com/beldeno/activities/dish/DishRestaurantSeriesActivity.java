/*
 * Lets the user pick a name from a series passed in as "restaurantSeries": either the series name
 * itself or one of its restaurants, which can be narrowed with a search box. Any pick ends the
 * activity with RESULT_OK and puts the name under "series", where the comment editor reads it
 * back. The list is filled once from the intent, and no network call is made here.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.AddressListAdapter;
import com.beldeno.sdk.android.model.RestaurantLite;
import com.beldeno.sdk.android.model.RestaurantSeries;
import com.beldeno.utils.StringUtil;

public class DishRestaurantSeriesActivity extends BaseActivity implements
		View.OnClickListener {
	private ActionBar actionBar;
	private EditText searchBox;
	private ImageView searchCancel;
	private View useNewAddress;
	private TextView addressName;
	private PullToRefreshListView list;
	private AddressListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.dish_detail_restaurant_address);

		initActionBar();
		initView();
		initSearchBox();
		initList();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);

		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(R.string.restaurant_series);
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

	private void initView() {
		searchCancel = (ImageView) findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(this);

		useNewAddress = findViewById(R.id.use_new_address);
		useNewAddress.setOnClickListener(this);

		addressName = (TextView) findViewById(R.id.address_name);

		// The "use new address" row is reused to offer the series name itself, and the "use this
		// address" row is hidden.
		useNewAddress.setVisibility(View.VISIBLE);
		findViewById(R.id.use_this_address).setVisibility(View.GONE);

		//set icon
		((ImageView)findViewById(R.id.use_this_address_icon)).setImageResource(R.drawable.ic_subs_main);
	}

	private void initList() {
		list = (PullToRefreshListView) findViewById(R.id.list);

		adapter = new AddressListAdapter(this);
		// Tapping a restaurant returns its name through the same exit as the series row.
		adapter.setAddressSelectedListener(new AddressListAdapter.AddressSelectedListener() {

			@Override
			public void onAddressSelected(RestaurantLite restaurant) {
				backToResult(restaurant.getName());
			}
		});

		list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list.setAdapter(adapter);
		getNearbyRestaurants();
	}

	private void initSearchBox() {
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
				String content = s.toString();

				// Empty text restores the full list and hides the clear button; any other text
				// filters the adapter by that text.
				if (StringUtil.isEmpty(content)) {
					searchCancel.setVisibility(View.INVISIBLE);
					adapter.showAll();
				} else {
					searchCancel.setVisibility(View.VISIBLE);
					adapter.filter(content);
				}
			}
		});
	}

	private void getNearbyRestaurants() {
		// Without this extra, the list and the series label are never filled.
		RestaurantSeries rs = (RestaurantSeries) getIntent().getSerializableExtra("restaurantSeries");
		if (rs != null) {
			addressName.setText(rs.getName());
			adapter.replaceAll(rs.getRestaurantLites());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			// Clearing the text triggers afterTextChanged, which shows all rows again and hides
			// this button.
			searchBox.setText(StringUtil.EMPTY);
			break;
		case R.id.use_new_address:
			// Returns the series name that getNearbyRestaurants put in the label.
			backToResult(addressName.getText().toString());
			break;
		}
	}

	/**
	 * Common exit: the comment editor reads this name from the "series" extra when its picker
	 * request returns.
	 */
	private void backToResult(String name) {
		Intent intent = new Intent();
		intent.putExtra("series", name);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
