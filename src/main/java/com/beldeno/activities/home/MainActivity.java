package com.beldeno.activities.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.beldeno.R;
import com.beldeno.activities.SingleTaskActivity;
import com.beldeno.openplatforms.ThirdParty;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.utils.Util;
import com.beldeno.widgets.MenuTabHost;
import com.beldeno.widgets.PhotoSelector;

import java.util.ArrayList;

/**
 * Main screen: four tabs, one fragment instance each, and the add button that starts the photo
 * flow. A "refresh" intent (after login or logout) rebuilds the tabs, since the fragments keep the
 * account they were created with.
 */
public class MainActivity extends SingleTaskActivity implements MenuTabHost.OnTabChangedListener,
		PhotoSelector.OnUriGotListener {
	private static final int[] TABS = { R.id.menu_home, R.id.menu_discover, R.id.menu_profile, R.id.menu_settings };
	private static final int[] TITLES = { R.string.menu_home, R.string.menu_discover, R.string.my_profile, R.string.settings };
	private static final int PROFILE = 2;
	private Fragment[] fragments = new Fragment[TABS.length];
	private int current;
	private TextView title;
	private ViewGroup container;
	private PhotoSelector photoSelector;
	private LocationService locationService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initActionBar();
		container = (ViewGroup) findViewById(R.id.container);

		// cropType 1 sends the picked photos to the filter screens, which return them as a list.
		photoSelector = new PhotoSelector(this);
		photoSelector.setCropType(1);
		photoSelector.setOnUriGotListener(this);

		menuTabHost = (MenuTabHost) findViewById(R.id.menu);
		menuTabHost.setOnTabChangedListener(this);
		menuTabHost.setup();

		locationService = new LocationService(this);
		locationService.requestLocation(new LocationService.OnReceiveLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				Util.saveSharePersistent(MainActivity.this, "CURRENT_CITY", location.getCity());
			}
		});
	}

	private void initActionBar() {
		ActionBar actionBar = super.getInitActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_title_text);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		title = (TextView) actionBar.getCustomView();
		title.setPadding(10, 0, 0, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (current == 0) {
			super.createCameraMenuItem(menu);
			super.createSearchMenuItem(menu);
		}
		return true;
	}

	@Override
	public void onTabChanged(int tabId) {
		if (tabId == R.id.btn_add) {
			photoSelector.showMenu(container, Gravity.BOTTOM);
			return;
		}
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == tabId) {
				current = i;
			}
		}
		showCurrentTab();
	}

	/**
	 * The tab shown before is detached, not removed: it keeps its activity, so answers to its
	 * requests that arrive later still find it.
	 */
	private void showCurrentTab() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
		if (shown != null) {
			transaction.detach(shown);
		}
		if (fragments[current] == null) {
			fragments[current] = current == 0 ? new FragmentHome() : current == 1 ? new FragmentDiscover()
					: current == PROFILE ? new FragmentProfile() : new FragmentSettings();
			transaction.add(R.id.container, fragments[current]);
		} else {
			transaction.attach(fragments[current]);
		}
		transaction.commit();
		title.setText(TITLES[current]);
		supportInvalidateOptionsMenu();
	}

	/**
	 * Drops every tab's fragment and shows a new one for the current tab.
	 */
	private void rebuildTabs() {
		fragments = new Fragment[TABS.length];
		showCurrentTab();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("refresh", false)) {
			rebuildTabs();
		}
	}

	/**
	 * Called by the settings tab. The rebuilt tabs show the logged-out state and hide the logout row.
	 */
	public void logout() {
		Util.clearAccount(this);
		String provider = Util.getSharePersistent(this, "THIRD_PARTY_PROVIDER");
		if ("tencent".equals(provider)) {
			ThirdParty.getTencentClient(getApplicationContext()).logout(this);
		} else if ("renren".equals(provider)) {
			ThirdParty.getRennClient(this).logout();
		}
		Util.clearSharePersistent(this, "THIRD_PARTY_PROVIDER");
		rebuildTabs();
	}

	@Override
	public void onUriGot(Uri uri) {
	}

	@Override
	public void onUrisGot(ArrayList<Uri> uris) {
		startActivity(new Intent(this, AddRestAddressesActivity.class).putParcelableArrayListExtra("selectedUrls", uris));
	}

	/**
	 * The photo selector and the profile tab start their screens through this activity, so their
	 * results arrive here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		photoSelector.onActivityResult(requestCode, resultCode, data);
		if (fragments[PROFILE] != null) {
			fragments[PROFILE].onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		locationService.stopLocationClient();
		super.onDestroy();
	}
}
