package com.beldeno.activities.discover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.CachedListActivity;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.dish.DishUploadActivity;
import com.beldeno.adapters.BigDishListAdapter;
import com.beldeno.constants.RequestCode;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.model.Food;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.utils.StringUtil;
import com.beldeno.utils.Util;
import com.beldeno.widgets.NoDataPromptView;
import com.beldeno.widgets.RegionPicker;
import com.beldeno.widgets.RegionPickerView2;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Lists regional signature dishes for a city, using a cached, paged list base class with a city
 * picker in the action bar. The city comes from a "city" extra or from the query of a VIEW
 * intent's URI. When no city is found, the picker opens automatically; otherwise data loads at
 * once. Choosing a city starts a list refresh, and getData requests pages for whatever the picker
 * shows. Results of REQUEST_FOR_DISH_UPDATE copy like and comment state back into the matching
 * list item.
 */
public class DiscoverRegionActivity extends CachedListActivity<FoodLite> {
	private static final String REGION_FOOD_IDENTIFIER = "REGION_FOOD_IDENTIFIER";
	private static final String NO_DATA_PROMPT = "\u54a6\uff1f\u8be5\u57ce\u5e02\u6ca1\u6709\u7279\u8272\u7f8e\u98df\uff1f\u80bf\u4e48\u53ef\u80fd\uff01\u653e\u7740\u6211\u6765\uff01";
	private RegionPicker customView;

	private String currentCity;

	private ActionBar actionBar;

	private FoodAPI foodApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.common_main_list);
		foodApi = new FoodAPI(Util.getAccount(this));
		// The action bar must be set up first, because initView writes the parsed city into the
		// picker.
		initActionBar();
		initView();
		initPullToRefreshList();

		// With no city, the picker is opened 100 ms later, after layout, and nothing loads until
		// the user selects one.
		if (StringUtil.isEmpty(currentCity)) {
			customView.setText("选择城市");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					customView.showPopup();
				}
			}, 100);
		} else
			initData();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.discover_item_region_picker);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		customView = (RegionPicker) actionBar.getCustomView();
		customView.setOnSelectListener(new RegionPickerView2.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				// The picked city keys the cache from now on; the refresh goes through getData,
				// which reads the picker's text.
				currentCity = showText;
				list.setRefreshing();
			}
		});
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		// Only the first list item with the returned food's id is updated, and only once the
		// result is RESULT_OK with a non-null food.
		case RequestCode.REQUEST_FOR_DISH_UPDATE:
			Food food = (Food) data.getSerializableExtra("food");
			if (food != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					FoodLite fooditem = adapter.getItem(i);
					if (food.getId() == fooditem.getId()) {
						fooditem.setLiked(food.isLiked());
						fooditem.setCommented(food.isCommented());
						fooditem.setLiked_count(food.getLiked_count());
						fooditem.setCommented_count(food.getCommented_count());

						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;

		default:
			break;
		}
	}

	private void initView() {
		prompt = (NoDataPromptView) super.findViewById(R.id.prompt);
		prompt.setPrompt(NO_DATA_PROMPT);
		prompt.setActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isLogin(DiscoverRegionActivity.this)) {
					startActivity(new Intent(DiscoverRegionActivity.this,
							DishUploadActivity.class));
				} else {
					startActivity(new Intent(DiscoverRegionActivity.this,
							AccountLoginActivity.class));
				}
			}

		});

		// The city found in the launch intent also forms part of the cache key.
		currentCity = parseIntent(getIntent());

		if (!StringUtil.isEmpty(currentCity)) {
			customView.setText(currentCity);
		}

		// list, adapter and prompt are fields inherited from CachedListActivity and are assigned
		// here.
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BigDishListAdapter(this);
		list.setAdapter(adapter);
	}

	@Override
	protected void getData(int page) {
		// Page 0 goes to the replacing callback and later pages to the appending one. The area
		// sent is the picker's current text, so for a new launch with no city it is the
		// placeholder until the user picks one.
		if (page == 0) {
			foodApi.getFoodsByArea(this, updateCallback,
					customView.getText().toString(), page);
		} else {
			foodApi.getFoodsByArea(this, addListCallback,
					customView.getText().toString(), page);
		}
	}

	private String parseIntent(Intent intent) {
		String city = intent.getStringExtra("city");
		// The extra wins; the URI query parameter is read only when the extra is empty and the
		// action is ACTION_VIEW.
		if (StringUtil.isEmpty(city)) {
			String action = intent.getAction();
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri uri = intent.getData();
				if (uri != null) {
					city = uri.getQueryParameter("city");
				}
			}
		}

		return city;
	}

	@Override
	protected Type getTypeToken() {
		// The anonymous TypeToken subclass keeps the generic List<FoodLite> type at runtime, which
		// Gson needs in order to deserialize the cached list.
		return new TypeToken<List<FoodLite>>() {
		}.getType();
	}

	@Override
	protected String getCacheIdentifier() {
		// Each city gets its own cache entry, keyed by the constant prefix followed by the city
		// name.
		return REGION_FOOD_IDENTIFIER + currentCity;
	}

}
