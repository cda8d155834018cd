/*
 * Tests MainActivity's home tab, its tabs and where its buttons lead, against the backend that the
 * @Before method sets up through Drive.backend(). The first test reaches Main the way a launch
 * does, through the guide and the intro pager. It then starts Main again with the backend property
 * pointed at a failing path, to check that cached data outlives an error. The second test walks
 * the four tabs and then sends a refresh intent after login. The third checks which screen and
 * which extras each home button, grid cell and banner tap produce.
 */
package com.beldeno.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.StartApp;
import com.beldeno.activities.discover.DiscoverRegionActivity;
import com.beldeno.activities.dish.DishDetailActivity;
import com.beldeno.activities.guide.GuideActivity;
import com.beldeno.activities.special.SpecialActivity;
import com.beldeno.sdk.android.network.HttpConfig;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void backend() throws Exception {
		Drive.backend();
	}

	@Test
	public void homeTabFromLaunchShowsBackendDataAndKeepsItWhenTheBackendFails() throws Exception {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Drive.passSplash(guide);
		Activity intro = Drive.next(guide);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		// Moves the pager to its third page, where the startup button sits, and idles so that page
		// is laid out before the button is looked up.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		StartApp.shown(pager, R.id.startup).performClick();
		MainActivity main = (MainActivity) Drive.next(intro);
		GridView grid = (GridView) main.findViewById(R.id.grid);
		Drive.until(() -> grid.getCount() > 0);
		assertEquals("北京烤鸭", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText());
		assertEquals(6, grid.getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.view_flipper)).getChildCount());
		ViewGroup buttons = (ViewGroup) main.findViewById(R.id.function_buttons);
		assertEquals("附近", ((TextView) buttons.getChildAt(0).findViewById(R.id.label)).getText());
		assertEquals(4, buttons.getChildCount());

		// A later start shows the cached data; an error answer leaves it there.
		String backend = System.getProperty(HttpConfig.BACKEND);
		// Appending "/down" to the backend address sends the new screen's requests to a path that
		// answers with an error.
		System.setProperty(HttpConfig.BACKEND, backend + "/down");
		MainActivity again = Drive.start(MainActivity.class, new Intent());
		// Waits for the error toast, so the grid is counted after the failed request and not
		// before it.
		Drive.until(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, ((GridView) again.findViewById(R.id.grid)).getCount());
		System.setProperty(HttpConfig.BACKEND, backend);
	}

	@Test
	public void tabsOpenAndARefreshAfterLoginRebuildsThem() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Drive.until(() -> ((GridView) main.findViewById(R.id.grid)).getCount() == 6);
		TextView title = (TextView) main.getSupportActionBar().getCustomView();
		// The three arrays are parallel: tab i must show the fragment shown[i] with the title
		// titles[i].
		int[] tabs = { R.id.menu_discover, R.id.menu_settings, R.id.menu_home, R.id.menu_profile };
		Class<?>[] shown = { FragmentDiscover.class, FragmentSettings.class, FragmentHome.class, FragmentProfile.class };
		String[] titles = { "发现", "设置", "首页", "我的" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
			assertEquals(titles[i], title.getText());
			// Coming back to Home must show all six items right after the idle, with no wait for
			// another load.
			if (tabs[i] == R.id.menu_home) {
				assertEquals(6, ((GridView) main.findViewById(R.id.grid)).getCount());
			}
		}
		// Profile was the last tab opened, so its guest panel is the one checked.
		assertEquals(View.VISIBLE, main.findViewById(R.id.not_login_panel).getVisibility());

		Drive.login("xiaoming", "123456");
		// newIntent delivers refresh=true to the running activity; the logged-in nickname
		// appearing shows that the tabs were rebuilt.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("refresh", true));
		Drive.until(() -> "小明".equals(((TextView) main.findViewById(R.id.nickname)).getText().toString()));
		assertEquals(View.GONE, main.findViewById(R.id.not_login_panel).getVisibility());
	}

	@Test
	public void homeButtonsGridAndBannerOpenTheirScreens() throws Exception {
		MainActivity main = Drive.start(MainActivity.class, new Intent());
		GridView grid = (GridView) main.findViewById(R.id.grid);
		Drive.until(() -> grid.getCount() > 0);
		ViewGroup buttons = (ViewGroup) main.findViewById(R.id.function_buttons);
		// Button i must open opens[i]; only button 1 is also checked for the city extra 北京.
		Class<?>[] opens = { HealthActivity.class, DiscoverRegionActivity.class, SpecialActivity.class, CouponActivity.class };
		for (int i = 0; i < opens.length; i++) {
			buttons.getChildAt(i).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(opens[i].getName(), next.getComponent().getClassName());
			if (i == 1) {
				assertEquals("北京", next.getStringExtra("city"));
			}
		}

		// Cell 0 and cell 5 lead to two different detail screens, DishDetailActivity with foodId 4
		// and NearbyDishDetailActivity with foodId 5. Cell 5 is built with getView because it may
		// not be laid out as a child.
		grid.getChildAt(0).performClick();
		Intent food = shadowOf(main).getNextStartedActivity();
		assertEquals(DishDetailActivity.class.getName(), food.getComponent().getClassName());
		assertEquals(4, food.getIntExtra("foodId", 0));
		grid.getAdapter().getView(5, null, grid).performClick();
		Intent dish = shadowOf(main).getNextStartedActivity();
		assertEquals(NearbyDishDetailActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals(5, dish.getIntExtra("foodId", 0));

		View flipper = main.findViewById(R.id.view_flipper);
		// A down at x 50 and an up at x 55 ten ms later is a 5 px move; the flipper treats it as a
		// tap and opens the shown banner's page.
		flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 55, 50, 0));
		Activity page = Drive.next(main);
		// The first banner's page loads a URL ending in /page/special/1.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/page/special/1"));
	}
}
