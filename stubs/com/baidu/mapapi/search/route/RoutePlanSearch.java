/*
 * Stand-in for the Baidu map SDK's route search (not served by any registry). No route service is
 * asked: each search lays one route from the start to the end, first along the meridian and then
 * along the parallel, and posts it to the main looper (walking 1.2 m/s, driving 8 m/s, transit
 * 5 m/s). With an end point missing, or both in the same place, the result is RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult(
				plan(new WalkingRouteLine(), option.from, option.to, "步行", 1.2));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult(
				plan(new DrivingRouteLine(), option.from, option.to, "行驶", 8));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult(
				plan(new TransitRouteLine(), option.from, option.to, "行驶", 5));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	private void post(final Runnable answer) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					answer.run();
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static <L extends RouteLine<?>> List<L> plan(L line, PlanNode from, PlanNode to, String verb, double speed) {
		if (from == null || to == null || from.location == null || to.location == null) {
			return null;
		}
		LatLng a = from.location, b = to.location, corner = new LatLng(b.latitude, a.longitude);
		List<LatLng> corners = new ArrayList<LatLng>();
		corners.add(a);
		if (RouteLine.metres(a, corner) > 0) {
			corners.add(corner);
		}
		if (RouteLine.metres(corners.get(corners.size() - 1), b) > 0) {
			corners.add(b);
		}
		if (corners.size() < 2) {
			return null;
		}
		line.lay(corners, verb, speed);
		return Collections.singletonList(line);
	}
}
