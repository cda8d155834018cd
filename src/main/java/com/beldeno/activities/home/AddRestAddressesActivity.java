package com.beldeno.activities.home;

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
import com.beldeno.activities.maps.NearbyMapActivity;
import com.beldeno.adapters.AddressListAdapter;
import com.beldeno.callbacks.DefaultHttpCallback;
import com.beldeno.constants.RequestCode;
import com.beldeno.dialogs.ProgressDlg;
import com.beldeno.sdk.android.api.RestaurantAPI;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.model.RestaurantLite;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;

import java.util.List;

/**
 * Lets the user choose a restaurant from nearby results or a keyword search, or pick a new place
 * on the map, then passes it on to AddRestMatchDishPhotoActivity.
 */
public class AddRestAddressesActivity extends BaseActivity implements View.OnClickListener{

	private ActionBar actionBar;
	
	private EditText searchBox;
	private ImageView searchCancel;
	private TextView addNewRest;
	private View useNewAddress;
	private PullToRefreshListView list;
	private AddressListAdapter adapter;
	private TextView addressName;
	private RestaurantAPI api;
	/** The keyword search's page; a new search text starts it again from 0. */
	private int likePage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dish_detail_restaurant_address);
		api = new RestaurantAPI(Util.getAccount(this));
		initActionBar();
		initList();
		initView();
		initSearchBox();
	}
	
	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);  
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(getString(R.string.where_ate));
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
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
	
	private void initView() {
		searchCancel = (ImageView) findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(this);
		
		useNewAddress = findViewById(R.id.use_new_address);
		useNewAddress.setOnClickListener(this);
		
		addNewRest = (TextView)findViewById(R.id.use_this_address);
		addNewRest.setText(R.string.add_new_rest);
		
		addressName = (TextView)findViewById(R.id.address_name);
	}
	
	private void initList() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new AddressListAdapter(this);
		adapter.setAddressSelectedListener(new AddressListAdapter.AddressSelectedListener() {
			
			@Override
			public void onAddressSelected(RestaurantLite rest) {
				// An id of 0 marks a Baidu-sourced restaurant with no server id yet; it is
				// registered first, and the returned id is used to continue.
				if (rest.getId() == 0) {
					registerBaiduRestaurant(rest);
				} else {
					nextActivity(rest.getId(), rest.getName(), rest.getAddress());
				}
			}
		});
		
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Pull-from-end loads the next page. The nearby and search page counters are kept apart,
		// and only the search one is reset when the search text changes.
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			int page = 0;
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The box is read at refresh time, so it is set by initSearchBox, which runs after
				// initList.
				if (StringUtil.isEmpty(searchBox.getText().toString())) {
					getNearbyRestaurants(++page);
				} else {
					getRestaurantLike(searchBox.getText().toString(), ++likePage);
				}
			}
		});
		
		list.setAdapter(adapter);		
		getNearbyRestaurants(0);
	}
	
	private void initSearchBox() {
		searchBox = (EditText) findViewById(R.id.search_text);
		searchBox.setHint("搜索餐馆");
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				
				if (StringUtil.isEmpty(content)) {
					searchCancel.setVisibility(View.INVISIBLE);
					useNewAddress.setVisibility(View.GONE);
					// Clearing the text calls resetItems on the adapter.
					adapter.resetItems();
				} else {
					searchCancel.setVisibility(View.VISIBLE);
					addressName.setText(content);
					useNewAddress.setVisibility(View.VISIBLE);
					
					// Each text change starts a fresh search from page 0; its results replace the
					// list, while nearby pages are appended.
					likePage = 0;
					getRestaurantLike(content, 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			searchBox.setText(StringUtil.EMPTY);
			break;
		case R.id.use_new_address:
			startActivityForResult(new Intent(this, NearbyMapActivity.class)
				.putExtra("restName", searchBox.getText().toString()), RequestCode.REQUEST_CREATE_ADDRESS);
			break;
		default:
			break;
		}
	}
	
	private void registerBaiduRestaurant(final RestaurantLite rest) {
		HttpCallback callback = new DefaultHttpCallback(this) {			
			@Override
			public void onSucceed(ModelResult result) {
				Id id = (Id) result.getObj();
				if (id != null) {
					rest.setId(id.getId());
					nextActivity(id.getId(), rest.getName(), rest.getAddress());
				}
			}
		};		
		api.registerBaiduRestaurant(this, callback, rest.getSource_id());
		ProgressDlg.show(this, "正在注册餐馆，请稍后...");
	}
	
	private void getNearbyRestaurants(final int page) {
		// Nearby loading is skipped, and a pull ended, when the network is unavailable; keyword
		// search makes no such check.
		if (Util.isNetworkAvailable(this)) {
			HttpCallback callback = new DefaultHttpCallback(this) {			
				@Override
				public void onSucceed(ModelResult result) {
					List<RestaurantLite> rests = result.getList();
					// An empty or null page leaves the list untouched, but the pull-to-refresh
					// spinner is still stopped.
					if (rests != null && !rests.isEmpty()) {
						adapter.addAll(rests);
						adapter.notifyDataSetChanged();
					}
					list.onRefreshComplete();
				}
			};
			
			api.getNearbyRestaurants(this, callback, page);
			ProgressDlg.show(this, "请稍后...");
		} else {
			list.onRefreshComplete();
		}
	}
	
	private void getRestaurantLike(String keyword, int page) {
		HttpCallback callback = new DefaultHttpCallback(this) {			
			@Override
			public void onSucceed(ModelResult result) {
				List<RestaurantLite> rests = result.getList();
				// An empty first page shows that the text matches nothing; an empty later page
				// leaves the list as it is.
				if (rests != null && (!rests.isEmpty() || page == 0)) {
					adapter.setNewItems(rests);
				}
				list.onRefreshComplete();
			}
		};
		
		api.getRestaurantsLike(this, callback, keyword, page);
		ProgressDlg.show(this, "请稍后...");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode)  {
            case RequestCode.REQUEST_CREATE_ADDRESS:
            	// A missing restId comes through as -1 and is passed on unchanged.
            	int id = data.getIntExtra("restId", -1);
            	String name = data.getStringExtra("restName");
            	String addr = data.getStringExtra("restAddr");
            	nextActivity(id, name, addr);
            	break;
            default:
                break;
            }
        }
    }
	
	public void nextActivity(int restId, String restName, String restAddr) {
		// Reuses the incoming intent so its extras travel on to the next screen along with the
		// chosen restaurant. This activity is not finished.
		Intent intent = getIntent();
		intent.setClass(this, AddRestMatchDishPhotoActivity.class);
		intent.putExtra("restId", restId);
		intent.putExtra("restName", restName);
		intent.putExtra("restAddr", restAddr);
		startActivity(intent);
	}
}
