/*
 * Tests RouteSearchActivity, started with the intent the restaurant page's route button sends.
 * routeRequest gets that intent through Main's coupon button and the third restaurant row.
 * routesToQuanjude starts the search with it and lets the bus search, which runs one second later,
 * happen. The tests check the three route tabs and the routes each tab keeps, and that a screen
 * gone before the second is up searches nothing.
 */
package com.beldeno.activities.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.beans.RouteLine;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RouteSearchActivityTest {

	/** Main (which takes the location fix) → home's coupon button → third restaurant's page → its route button. */
	static RouteSearchActivity routesToQuanjude() throws Exception {
		RouteSearchActivity search = Drive.start(RouteSearchActivity.class, routeRequest());
		// the bus tab is chosen one second after the fix
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return search;
	}

	/** The request of the restaurant page's route button. */
	private static Intent routeRequest() throws Exception {
		Drive.backend();
		MainActivity main = Drive.start(MainActivity.class, new Intent());
		GridView buttons = (GridView) main.findViewById(R.id.function_buttons);
		// Waits until all four home buttons are present; button 3 is then built with getView,
		// since it may not be laid out as a child.
		Drive.until(() -> buttons.getCount() == 4);
		buttons.getAdapter().getView(3, null, buttons).performClick();
		Activity coupons = Drive.next(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView rows = ((PullToRefreshListView) coupons.findViewById(R.id.list)).getRefreshableView();
		Drive.until(() -> rows.getCount() > 0);
		// The third row's overview area opens that restaurant's page.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.rest_overview).performClick();
		Activity page = Drive.next(coupons);
		// Waits for the page to show the restaurant name before its route button is pressed.
		Drive.until(() -> ((TextView) page.findViewById(R.id.rest_name)).length() > 0);
		page.findViewById(R.id.view_route).performClick();
		// Returns the route intent without starting it, so each test can start the search its own
		// way.
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void leavingWithinTheSecondSearchesNothing() throws Exception {
		ActivityController<RouteSearchActivity> search = Robolectric.buildActivity(RouteSearchActivity.class, routeRequest()).setup();
		// Keeps the dialog shown right after setup; the test expects no newer dialog once the
		// screen is gone.
		Dialog shown = ShadowDialog.getLatestDialog();
		search.get().finish();
		search.pause().stop().destroy();
		// Idles past the one-second delay after the screen is destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(shown, ShadowDialog.getLatestDialog());
	}

	@Test
	public void listsBusDriveAndWalkRoutesFromTheLocatedPlaceToTheRestaurant() throws Exception {
		RouteSearchActivity search = routesToQuanjude();
		assertEquals("全聚德(前门店)", ((TextView) search.findViewById(R.id.end_point_name)).getText().toString());
		assertEquals("我的位置：北京市东城区东长安街", ((TextView) search.findViewById(R.id.start_point_name)).getText().toString());
		ListView routes = (ListView) search.findViewById(R.id.route_list);
		assertEquals("1路 - 2路", ((RouteLine) routes.getAdapter().getItem(0)).getTitle());
		// Each mode tab is clicked and idled before its first route is read.
		search.findViewById(R.id.route_car).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("驾车方案", ((RouteLine) routes.getAdapter().getItem(0)).getTitle());
		search.findViewById(R.id.route_walk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("步行方案", ((RouteLine) routes.getAdapter().getItem(0)).getTitle());
		assertEquals("全程约2.3km", ((TextView) routes.getChildAt(0).findViewById(R.id.all_distance)).getText().toString());
		// a tab searches once: going back shows the kept routes, not a second copy
		search.findViewById(R.id.route_bus).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, routes.getCount());
		// The app holds the routes for each mode; a total of 3 over the three modes means each tab
		// searched once.
		assertEquals(3, search.app.getLineRoutes().size() + search.app.getCarRoutes().size() + search.app.getWalkRoutes().size());
	}
}
