/*
 * Checks that tapping the first bus route in RouteSearchActivityTest.routesToQuanjude opens
 * RoutePlanMapActivity. The new screen must show the route's title, a four-row step list from 我的位置
 * to 目的地, and overlays on the map.
 */
package com.beldeno.activities.maps;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanMapActivityTest {

	@Test
	public void aBusRouteOpensItsStepsOnTheMap() throws Exception {
		RouteSearchActivity search = RouteSearchActivityTest.routesToQuanjude();
		((ListView) search.findViewById(R.id.route_list)).getChildAt(0).performClick();
		RoutePlanMapActivity plan = (RoutePlanMapActivity) Drive.next(search);
		assertEquals("1路 - 2路", ((TextView) plan.findViewById(R.id.route_title)).getText().toString());
		// The step rows sit inside the first child of route_steps, and each row's second child
		// holds its text.
		ViewGroup steps = (ViewGroup) ((ViewGroup) plan.findViewById(R.id.route_steps)).getChildAt(0);
		assertEquals(4, steps.getChildCount());
		assertEquals("我的位置", ((TextView) ((ViewGroup) steps.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("乘坐1路，向南行驶1781米", ((TextView) ((ViewGroup) steps.getChildAt(1)).getChildAt(1)).getText().toString());
		assertEquals("目的地", ((TextView) ((ViewGroup) steps.getChildAt(3)).getChildAt(1)).getText().toString());
		assertEquals(false, plan.mBaiduMap.getOverlays().isEmpty());
	}
}
