/*
 * Robolectric tests for the region picker screen. They check that the list adapter holds 40
 * cities, that section positions send each index letter to the first city with that initial, and
 * that a touch on the index bar scrolls the list. They also check that a search narrows the list
 * and a tapped row comes back as the activity result, and that a recreated activity still filters
 * from the full list. The private tap helper sends a touch and then runs the main looper so that
 * posted work has happened before the asserts.
 */
package com.beldeno.activities.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldeno.R;
import com.beldeno.adapters.RegionListAdapter;
import com.beldeno.beans.City;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RegionSelectActivityTest {

	/**
	 * Sends ACTION_DOWN and then ACTION_UP at the same point, 50 ms apart in event time. It then
	 * lets the paused main looper run one second of clock, so the clicks and scrolls the view
	 * posts are processed before the caller's assertions run.
	 */
	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void citiesFromBundledDatabaseAreGroupedByInitialAndIndexBarJumps() {
		RegionSelectActivity activity = Robolectric.buildActivity(RegionSelectActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		RegionListAdapter adapter = (RegionListAdapter) list.getAdapter();
		assertEquals(40, adapter.getCount());
		// Sorted by name in Chinese order, so each index letter leads to its first city.
		String sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		// The index string has '#' at 0, so H is section 8. Section h - 1 is G, and its first city
		// is expected to be 广州市.
		int h = sections.indexOf('H');
		assertEquals("杭州市", ((City) adapter.getItem(adapter.getPositionForSection(h))).getCityName());
		assertEquals("广州市", ((City) adapter.getItem(adapter.getPositionForSection(h - 1))).getCityName());
		assertEquals("湛江市", ((City) adapter.getItem(adapter.getPositionForSection(sections.indexOf('Z')))).getCityName());

		// Touching "D" on the index bar at the list's right edge scrolls to 大理市.
		int d = sections.indexOf('D');
		// The y value is the middle of the d-th of 27 equal bands down the list's height; with D
		// at 4 and a 540 px list, y = 540 * 4.5 / 27 = 90. The x value is 2 px inside the right
		// edge, where the index bar takes the touch.
		tap(list, list.getWidth() - 2, list.getHeight() * (d + 0.5f) / sections.length());
		assertEquals(adapter.getPositionForSection(d), list.getFirstVisiblePosition());
		assertEquals("大理市", ((City) adapter.getItem(list.getFirstVisiblePosition())).getCityName());
	}

	@Test
	public void searchedCityTappedIsReturned() {
		RegionSelectActivity activity = Robolectric.buildActivity(RegionSelectActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.search_text)).setText("杭");
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Idling first lets the filtered result reach the list, and only one row is left for "杭".
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		// Taps a third of the way across the only row, centred vertically, so the touch lands on
		// the row and not on the index bar at the right edge.
		tap(list, row.getWidth() / 3f, row.getTop() + row.getHeight() / 2f);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("杭州市", shadowOf(activity).getResultIntent().getStringExtra("region"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void turnedScreenKeepsEveryCityToSearch() {
		ActivityController<RegionSelectActivity> screen = Robolectric.buildActivity(RegionSelectActivity.class).setup();
		// the empty search box is restored into the new screen
		screen.recreate();
		// After recreate, screen.get() returns the new activity instance, so its views are looked
		// up again.
		ListView list = (ListView) screen.get().findViewById(R.id.list);
		assertEquals(40, list.getAdapter().getCount());
		((EditText) screen.get().findViewById(R.id.search_text)).setText("杭");
		// The count is read right after setText with no looper idling, so the test expects the
		// adapter to be filtered by the time setText returns.
		assertEquals(1, list.getAdapter().getCount());
	}
}
