package com.beldeno.activities.discover;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldeno.R;
import com.beldeno.activities.BaseActivity;
import com.beldeno.adapters.SmallDishListAdapter;
import com.beldeno.callbacks.ListPageHttpCallback;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.utils.Util;
import com.beldeno.widgets.AsyncImageView;
import com.beldeno.widgets.NavPopupMenu;

import java.util.List;

/**
 * Shows one material's details and the dishes made with it, as a pull-to-refresh list in both
 * directions. The material arrives as a serializable extra, and its name fills the action-bar
 * title and a styled header above the list. Pulling down requests page 0 and replaces the list
 * contents, while pulling up requests the next page and appends to it. The first load is started
 * by programmatically triggering the refresh shortly after startup. Requests go out only when
 * LocationService already has a current location.
 */
public class DiscoverMeterialDetailActivity extends BaseActivity implements
		PopupMenu.OnMenuItemClickListener {

	private Material meterial;
	private NavPopupMenu actionView;
	private ActionBar actionBar;
	private FoodAPI foodApi;
	private SmallDishListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.common_main_list);

		// The "meterial" extra is required: initActionBar and the header setup both dereference
		// it.
		meterial = (Material) getIntent().getSerializableExtra("meterial");

		initActionBar();

		// foodApi is created before initPullToRefreshList, because that method schedules the first
		// refresh, which calls getData.
		foodApi = new FoodAPI(Util.getAccount(this));
		initPullToRefreshList();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		TextView customView = (TextView) actionBar.getCustomView();
		customView.setText(meterial.getName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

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

	private PullToRefreshListView list;

	private void initPullToRefreshList() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		View header = LayoutInflater.from(this).inflate(
				R.layout.discover_header_meterial_detail, null);
		AsyncImageView mImage = (AsyncImageView) header
				.findViewById(R.id.material_image);
		TextView mDes = (TextView) header.findViewById(R.id.meterial_des);
		// The header text is the name, a space, then the description. Both spans cover only the
		// range from 0 to the name's length, so for the name "Tofu" the colour and size apply to
		// characters 0 through 3, and the space and description keep the default style.
		SpannableString text = new SpannableString(meterial.getName() + " "
				+ meterial.getDescription());
		text.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.discover_meterial_header_title_color)), 0,
				meterial.getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		text.setSpan(
				new AbsoluteSizeSpan(
						getResources()
								.getDimensionPixelSize(
										R.dimen.discover_meterial_detail_header_title_text_size)),
				0, meterial.getName().length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mImage.setDefaultResId(R.drawable.loading_large);
		// With no image object, the URL is null and the view keeps the default loading drawable.
		mImage.setImageUrl(meterial.getImage() == null ? null : meterial
				.getImage().getUrl());
		mDes.setText(text);
		adapter = new SmallDishListAdapter(this);
		adapter.setHeaderView(header);
		list.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// The page counter lives in the listener and is shared by both pull directions. A
			// pull-up advances it, unless there is no location to request with, even when the
			// returned page turns out to be empty.
			private int page = 0;

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (LocationService.getCurrentLocation() != null) {
					page++;
				}
				getData(page);
			}
		});

		// A page-0 result replaces the adapter contents. An empty or null list leaves the previous
		// items in place.
		updateCallback = new ListPageHttpCallback(this, list) {
			@Override
			public void onSucceed(ModelResult result) {
				List<FoodLite> foods = result.getList();
				if (foods != null && !foods.isEmpty()) {
					updateList(foods);
				}
			}
		};

		// Later pages are appended to the existing items; an empty result adds nothing.
		addListCallback = new ListPageHttpCallback(this, list) {
			@Override
			public void onSucceed(ModelResult result) {
				List<FoodLite> foods = result.getList();
				if (foods != null && !foods.isEmpty()) {
					addToList(foods);
				}
			}
		};

		initFoodData();
	}

	private HttpCallback updateCallback, addListCallback;

	private void initFoodData() {
		// 第一次进入页面延迟显示下拉刷新
		// refresh for first time
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The 100 ms delay lets the list finish its layout before the refresh is started;
				// starting the refresh is what fires onPullDownToRefresh and the first request for
				// page 0.
				list.setRefreshing();
			}
		}, 100);
	}

	private void getData(int page) {
		BDLocation location = LocationService.getCurrentLocation();
		// With no current location, nothing is requested, the refresh ends at once, and the list
		// keeps whatever it already shows.
		if (location != null) {
			if (page == 0) {
				foodApi.getFoodByMaterial(this, updateCallback,
						meterial.getId(), page);
			} else {
				foodApi.getFoodByMaterial(this, addListCallback,
						meterial.getId(), page);
			}
		} else {
			list.onRefreshComplete();
		}
	}

	private void updateList(List<FoodLite> foods) {
		adapter.clearAll();
		adapter.addItems(foods);
		adapter.notifyDataSetChanged();
	}

	private void addToList(List<FoodLite> foods) {
		adapter.addItems(foods);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.nearest:
			actionView.setText(getString(R.string.nearest));
			handled = true;
			break;
		case R.id.likest:
			actionView.setText(getString(R.string.likest));
			handled = true;
			break;
		case R.id.most_comments:
			actionView.setText(getString(R.string.most_comments));
			handled = true;
			break;
		case R.id.most_restaurant:
			actionView.setText(getString(R.string.most_restaurant));
			handled = true;
			break;
		default:
			break;
		}

		return handled;
	}

}
