/*
 * Tests the region screen, which lists a city's dishes. It covers picking a city from the action
 * bar's popup, loading the next page by pulling up at the end of the list, opening a hot city from
 * the Discover tab's grid with its cached first page, and opening a city from a push link. The
 * pick, name and drag helpers hold the taps, the reads and the synthetic gesture the tests share.
 */
package com.beldeno.activities.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.account.AccountLoginActivity;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.sdk.android.api.FoodAPI;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoverRegionActivityTest {

	@Test
	public void citiesListTheirDishesPagedAndThePickerSwitchesCity() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		// xiaoming's uploads are filed under his city, 成都, which then has 11 dishes: two pages.
		int[] added = { 0 };
		// addFood answers from its own thread through the callback, so the count lives in a
		// one-element array the lambda can change, and the test waits until all eight have
		// answered.
		for (int i = 0; i < 8; i++) {
			new FoodAPI(Util.getAccount(RuntimeEnvironment.getApplication()))
					.addFood(RuntimeEnvironment.getApplication(), o -> added[0]++, "新菜" + i, null, null, null, null);
		}
		Drive.until(() -> added[0] == 8);

		MainActivity main = Drive.start(MainActivity.class, new Intent());
		main.findViewById(R.id.menu_discover).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// "all cities" opens the region screen without a city: the picker opens by itself.
		main.findViewById(R.id.region_special).findViewById(R.id.view_all).performClick();
		DiscoverRegionActivity region = (DiscoverRegionActivity) Drive.next(main);
		// The picker opens a moment after the screen, so the clock is advanced before the popup is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		ListView list = ((PullToRefreshListView) region.findViewById(R.id.list)).getRefreshableView();
		pick(region, 0, "成都");
		// A page holds ten dishes, so a city with eleven shows ten first and needs a second page
		// for the last one.
		Drive.until(() -> list.getCount() == 10);
		// pulling up at the end of the list appends the second page
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		// Dragging from y 300 to 100 moves the finger up over the wrapper view, the pull that asks
		// for the next page.
		drag(region.findViewById(R.id.list), 300, 100);
		Drive.until(() -> list.getCount() == 11);

		pick(region, 1, "北京");
		// A new city replaces the rows instead of adding to them, leaving that city's two dishes.
		Drive.until(() -> list.getCount() == 2);
		assertEquals("北京烤鸭", name(list, 0));

		// the hot city opens with its own cached first page, before the refresh answers
		GridView cities = (GridView) main.findViewById(R.id.region_special).findViewById(R.id.grid);
		assertEquals("北京", ((TextView) cities.getChildAt(1)).getText().toString());
		// performItemClick runs the grid's item listener as a tap on that cell would.
		cities.performItemClick(cities.getChildAt(1), 1, 1);
		Activity beijing = Drive.next(main);
		ListView cached = ((PullToRefreshListView) beijing.findViewById(R.id.list)).getRefreshableView();
		// Checked right after start with no waiting, so these two rows can only come from the
		// cache the earlier load left for this city.
		assertEquals(2, cached.getCount());
		assertEquals("北京烤鸭", name(cached, 0));
	}

	@Test
	public void pushLinkOpensItsCityAndAnEmptyCityOffersAnUpload() throws Exception {
		Drive.backend();
		// The push handler turns the link into an intent, and resolving it through the package
		// manager shows which screen the link reaches.
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).simulateCustomAction("beldeno://region?city=深圳");
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
		assertEquals(DiscoverRegionActivity.class.getName(), screen);

		DiscoverRegionActivity region = Drive.start(DiscoverRegionActivity.class, link);
		assertEquals("深圳", ((TextView) region.getSupportActionBar().getCustomView()).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View prompt = region.findViewById(R.id.prompt);
		// The prompt shows once the city's list comes back empty; with nobody logged in, its
		// button opens the login screen.
		Drive.until(() -> prompt.getVisibility() == View.VISIBLE);
		prompt.findViewById(R.id.action_button).performClick();
		assertEquals(AccountLoginActivity.class.getName(),
				shadowOf(region).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps the city picker in the action bar and chooses a city. */
	private static void pick(DiscoverRegionActivity region, int position, String city) throws InterruptedException {
		region.getSupportActionBar().getCustomView().performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's city list is filled by a request, so the test waits for its five rows before
		// choosing one.
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.listView2);
		Drive.until(() -> cities.getCount() == 5);
		// getView builds a fresh row for the position, so the check does not depend on which rows
		// are laid out.
		View row = cities.getAdapter().getView(position, null, cities);
		assertEquals(city, ((TextView) row).getText().toString());
		// Choosing the city must also close the popup.
		row.performClick();
		assertTrue(!popup.isShowing());
	}

	private static String name(ListView list, int position) {
		return ((FoodLite) list.getAdapter().getItem(position)).getName();
	}

	private static void drag(View view, float fromY, float toY) {
		// All three events share down time t. The move and up come 50 and 100 ms later and pass
		// through the midpoint at x 50, so the view sees one continuous drag.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
