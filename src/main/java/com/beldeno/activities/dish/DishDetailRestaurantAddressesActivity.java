/*
 * Lets the user pick an address to hand back to the calling screen. The address is either a nearby
 * restaurant from a paged list or free text typed into the search box. onCreate builds the action
 * bar, then the list, which starts the first page fetch. It then wires the clickable views and
 * finally the search box watcher, which uses views found in initView. Each fetch advances the
 * shared page counter and appends any returned restaurants to the adapter, and pulling past the
 * list end loads the next page. Picking a restaurant or the typed-text row finishes with RESULT_OK
 * and the string in the "address" extra.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.AddressListAdapter;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.RestaurantLite;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

import java.util.List;

public class DishDetailRestaurantAddressesActivity extends BaseActivity implements View.OnClickListener{

	private ActionBar actionBar;
	private PullToRefreshListView list;
	private AddressListAdapter adapter;
	private EditText searchBox;
	private ImageView searchCancel;
	private View useNewAddress;
	private TextView addressName;
	/**
	 * Page counter starting at -1 so that the pre-increment in getNearbyRestaurants() asks for
	 * page 0 first, then 1, 2 and so on with each pull.
	 */
	private int page = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_detail_restaurant_address);
		initActionBar();
		initList();
		initView();
		initSearchBox();
	}
	
	/**
	 * Replaces the built-in title with a custom text view and shows the back icon; taps on that
	 * icon arrive as android.R.id.home in onOptionsItemSelected.
	 */
	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.restaurant_address));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch(item.getItemId()) {
		// Finishing here sets no result, so the caller receives Android's default RESULT_CANCELED
		// with no address.
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}
	
	private void initView() {
		searchCancel = (ImageView) findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(this);
		useNewAddress = findViewById(R.id.use_new_address);
		useNewAddress.setOnClickListener(this);
		addressName = (TextView) findViewById(R.id.address_name);
	}
	
	private void initList() {
		list = (PullToRefreshListView) findViewById(R.id.list);		
		adapter = new AddressListAdapter(this);
		adapter.setAddressSelectedListener(new AddressListAdapter.AddressSelectedListener() {
			
			@Override
			public void onAddressSelected(RestaurantLite r) {
				// The returned string is name and address joined by a comma and space, e.g. name
				// "A" and address "B" give "A, B".
				backToResult(String.format("%s, %s", r.getName(), r.getAddress()));
			}
		});
		
		// Only a pull past the bottom triggers onRefresh, which turns the list into load-more
		// paging rather than a reload from the top.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list.setAdapter(adapter);	
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getNearbyRestaurants();
			}
		});
		// Initial load of page 0; later pages come only from the refresh listener above.
		getNearbyRestaurants();
	}
	
	private void initSearchBox() {
		searchBox = (EditText) findViewById(R.id.search_text);
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				// Empty text hides the cancel icon (INVISIBLE keeps its space) and removes the
				// new-address row (GONE). Otherwise the typed text is mirrored into addressName,
				// which onClick later returns.
				if (StringUtil.isEmpty(content)) {
					searchCancel.setVisibility(View.INVISIBLE);
					useNewAddress.setVisibility(View.GONE);
				} else {
					searchCancel.setVisibility(View.VISIBLE);
					addressName.setText(content);
					useNewAddress.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	private void getNearbyRestaurants() {
		// The counter is incremented before the network check in the overload, so it advances even
		// when no request is sent.
		getNearbyRestaurants(++page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:	
			// Setting empty text fires afterTextChanged again, which hides the cancel icon and the
			// new-address row.
			searchBox.setText(StringUtil.EMPTY);
			break;
		case R.id.use_new_address:
			// Returns the mirrored search text exactly as typed.
			backToResult(addressName.getText().toString());
		default:break;
		}
	}
	
	private void getNearbyRestaurants(int page) {
		if (Util.isNetworkAvailable(this)) {
			HttpCallback callback = new DefaultHttpCallback(this) {
				@Override
				public void onSucceed(ModelResult result) {
					List<RestaurantLite> rests = result.getList();
					// A null or empty page leaves the adapter untouched, but the refresh indicator
					// is still stopped below.
					if (rests != null && !rests.isEmpty()) {
						adapter.addAll(rests);
						adapter.notifyDataSetChanged();
					}
					list.onRefreshComplete();
				}
			};
			new RestaurantAPI(Util.getAccount(this)).getNearbyRestaurants(this, callback, page);
			ProgressDlg.show(this, "请稍后...");
		} else {
			// Without a network no request is made; stopping the refresh here keeps the pull
			// indicator from spinning indefinitely.
			list.onRefreshComplete();
		}
	}
	
	/**
	 * Result contract with the caller: RESULT_OK plus the chosen text under the "address" key,
	 * then the screen closes.
	 */
	private void backToResult(String address) {
		Intent intent = new Intent();
		intent.putExtra("address", address);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
