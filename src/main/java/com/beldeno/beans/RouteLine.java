/*
 * Turns a transit, walking or driving route from the Baidu map SDK into one value with a route
 * type code from RouteSearchActivity, a display title and the route distance. Only the transit
 * title is built from the route's steps; the other two titles are fixed strings.
 */
package com.beldeno.beans;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.beldeno.activities.maps.RouteSearchActivity;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.utils.StringUtil;

public class RouteLine extends BaseVO {

	private int type;
	private String title;
	private double distance;

	public RouteLine(TransitRouteLine line) {
		type = RouteSearchActivity.ROUTE_TYPE_BUS_LINE;
		title = getTitle(line);
		distance = line.getDistance();
	}

	public RouteLine(WalkingRouteLine line) {
		type = RouteSearchActivity.ROUTE_TYPE_WALKING;
		title = "步行方案";
		distance = line.getDistance();
	}

	public RouteLine(DrivingRouteLine line) {
		type = RouteSearchActivity.ROUTE_TYPE_DRIVING;
		title = "驾车方案";
		distance = line.getDistance();
	}

	/**
	 * Joins the vehicle titles of every non-walking step with " - ", then cuts off the trailing
	 * three-character separator. For example, bus A, a walk, then bus B gives "A - B - ", which
	 * becomes "A - B". The cut is skipped when StringUtil.isEmpty reports the title empty.
	 */
	private String getTitle(TransitRouteLine line) {
		String title = StringUtil.EMPTY;

		for (TransitRouteLine.TransitStep step : line.getAllStep()) {
			if (step.getStepType() != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
				title += step.getVehicleInfo().getTitle() + " - ";
			}
		}

		if (!StringUtil.isEmpty(title)) {
			title = title.substring(0, title.length() - 3);
		}

		return title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

}
