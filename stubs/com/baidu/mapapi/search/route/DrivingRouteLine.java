/*
 * Stand-in for the Baidu map SDK's driving route (not served by any registry).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class DrivingRouteLine extends RouteLine<RouteStep> {

	@Override
	RouteStep step(int leg, String instructions, LatLng entrance, LatLng exit) {
		return new RouteStep(instructions, entrance, exit);
	}
}
