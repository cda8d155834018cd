/*
 * Stand-in for the Baidu map SDK's route (not served by any registry): what the walking, driving
 * and transit routes that RoutePlanSearch lays out have in common.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteLine<S extends RouteStep> {
	private final List<S> steps = new ArrayList<S>();
	private int distance, duration;

	/** Lays the route through the corners: a start step, one step per leg at speed m/s, an end step. */
	void lay(List<LatLng> corners, String verb, double speed) {
		LatLng a = corners.get(0), b = corners.get(corners.size() - 1);
		steps.add(step(0, "从起点出发", a, a));
		for (int i = 1; i < corners.size(); i++) {
			LatLng p = corners.get(i - 1), q = corners.get(i);
			int m = metres(p, q);
			distance += m;
			// legs run along a meridian or a parallel
			String way = q.latitude != p.latitude ? (q.latitude > p.latitude ? "北" : "南")
					: (q.longitude > p.longitude ? "东" : "西");
			steps.add(step(i, "向" + way + verb + m + "米", p, q));
		}
		steps.add(step(0, "到达终点", b, b));
		duration = (int) Math.round(distance / speed);
	}

	/** A step of the route; leg 0 is the start or the end. */
	abstract S step(int leg, String instructions, LatLng entrance, LatLng exit);

	static int metres(LatLng p, LatLng q) {
		double metresPerDegree = 111320;
		double dy = (q.latitude - p.latitude) * metresPerDegree;
		double dx = (q.longitude - p.longitude) * metresPerDegree
				* Math.cos(Math.toRadians((p.latitude + q.latitude) / 2));
		return (int) Math.round(Math.hypot(dx, dy));
	}

	/** Metres. */
	public int getDistance() {
		return distance;
	}

	/** Seconds. */
	public int getDuration() {
		return duration;
	}

	public List<S> getAllStep() {
		return steps;
	}
}
