/*
 * Shows one food material, taken from the launching intent, as a header above a pull-to-refresh
 * list of foods made with it. The header's text is the material name, coloured and enlarged,
 * followed by its description, and the header also shows the material's image. A pull down resets
 * the page to 0 and loads it through a callback that replaces the list. A pull up loads the next
 * page through a callback that appends to it. The first load is a delayed programmatic refresh,
 * and requests are only sent once LocationService reports a location.
 */
package com.beldeno.activities.home;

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

public class DiscoverMeterialDetailActivity extends BaseActivity implements
		PopupMenu.OnMenuItemClickListener {

	private FoodAPI foodApi;
	private Material meterial;
	private PullToRefreshListView list;
	private SmallDishListAdapter adapter;
	private HttpCallback updateCallback;
	private HttpCallback addListCallback;
	private ActionBar actionBar;
	private NavPopupMenu actionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_main_list);
		// The material must arrive as the serializable extra "meterial", since both initActionBar
		// and the list header read its name right after this line.
		meterial = (Material) getIntent().getSerializableExtra("meterial");
		initActionBar();
		foodApi = new FoodAPI(Util.getAccount(this));
		initPullToRefreshList();
	}

	private void initActionBar() {
		actionBar = super.getInitActionBar();
		actionBar.setIcon(R.drawable.ic_actionbar_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		// Only the back icon and the custom title view show.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);// home 和 custom 按钮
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
		boolean ret = true;
		switch (item.getItemId()) {
		// The home icon set up in initActionBar closes this screen; every other item goes to the
		// base class.
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	private void initPullToRefreshList() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH allows pulling down, which reloads page 0, and pulling up, which fetches the next
		// page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		View header = LayoutInflater.from(this).inflate(
				R.layout.discover_header_meterial_detail, null);
		AsyncImageView mImage = (AsyncImageView) header
				.findViewById(R.id.material_image);
		TextView mDes = (TextView) header.findViewById(R.id.meterial_des);
		SpannableString text = new SpannableString(meterial.getName() + " "
				+ meterial.getDescription());
		// Both spans run from index 0 to the name's length, so for a name "Tofu" only characters 0
		// to 3 get the colour and size, while the space and the description keep the view's
		// default style.
		text.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.discover_meterial_header_title_color)), 0,
				meterial.getName().length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		text.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.discover_meterial_detail_header_title_text_size)), 0, meterial.getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mImage.setDefaultResId(R.drawable.loading_large);
		// A material without an image passes a null URL rather than dereferencing it; the loading
		// drawable set just above is the view's default.
		mImage.setImageUrl(meterial.getImage() == null ? null : meterial
				.getImage().getUrl());
		mDes.setText(text);
		adapter = new SmallDishListAdapter(this);
		// The header is handed to the adapter rather than added to the ListView, so the adapter is
		// responsible for showing it.
		adapter.setHeaderView(header);
		list.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// The page counter lives in the listener and is shared by both pull directions; after
			// a pull down sets it to 0, the first pull up asks for page 1.
			private int page;

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getData(page);
			}
		});
		// Results for page 0 replace whatever the adapter holds; a null or empty result leaves the
		// current items on screen.
		updateCallback = new ListPageHttpCallback(this, list) {

			@Override
			public void onSucceed(ModelResult result) {
				List<FoodLite> foods = result.getList();
				if (foods != null && !foods.isEmpty()) {
					updateList(foods);
				}
			}
		};
		// Results for later pages are appended; an empty page adds nothing.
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
	
	private void initFoodData() {
		// Posting the call delays it until after onCreate has returned; setRefreshing shows the
		// refresh indicator and fires onPullDownToRefresh, which requests page 0.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				list.setRefreshing();
			}

		}, 100);
	}

	/**
	 * No request is sent until a location fix exists. The location is not part of the request;
	 * without it the refresh is ended at once.
	 */
	private void getData(int page) {
		BDLocation location = LocationService.getCurrentLocation();
		if (location != null) {
			// Page 0 is routed to the replacing callback and every other page to the appending
			// one.
			if( page == 0 ) {
				foodApi.getFoodByMaterial(this, updateCallback, meterial.getId(), page);
			} else {
				foodApi.getFoodByMaterial(this, addListCallback, meterial.getId(), page);
			}
		} else {
			// Without a location only the refresh indicator is cleared; the page counter has
			// already been incremented on a pull up and is not rolled back.
			list.onRefreshComplete();
		}
	}

	private void updateList(List<FoodLite> foods) {
		// Clearing first makes a reload replace the list instead of adding duplicates after the
		// old items.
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
		boolean ret = true;
		// The four sort entries only change the label of actionView; none of them starts a new
		// request, and unknown ids return false so the click counts as unhandled.
		switch (item.getItemId()) {
		case R.id.nearest:
			actionView.setText(getString(R.string.nearest));
			break;
		case R.id.likest:
			actionView.setText(getString(R.string.likest));
			break;
		case R.id.most_comments:
			actionView.setText(getString(R.string.most_comments));
			break;
		case R.id.most_restaurant:
			actionView.setText(getString(R.string.most_restaurant));
			break;
		default:
			ret = false;
		}
		return ret;
	}

}
