/*
 * Stand-in for the Baidu map SDK's overlay helper (not served by any registry): puts a set of
 * markers and lines on a map, fits the map to them, and claims taps on its own markers.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;
import com.baidu.mapapi.search.route.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	/** Points to show, in order: markers first, then the line through them. */
	final List<LatLng> points = new ArrayList<LatLng>();
	final List<Overlay> markers = new ArrayList<Overlay>();
	private boolean line;

	OverlayManager(BaiduMap map) {
		this.map = map;
	}

	/** A route: markers at its start and end, a line through the steps. */
	void setRoute(RouteLine<? extends RouteStep> route) {
		points.clear();
		for (RouteStep step : route.getAllStep()) {
			points.add(step.getEntrance());
		}
		points.add(route.getAllStep().get(route.getAllStep().size() - 1).getExit());
		line = true;
	}

	/** Places of interest: one marker each, no line. */
	void setPlaces(List<LatLng> places) {
		points.clear();
		points.addAll(places);
		line = false;
	}

	public void addToMap() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line) {
			options.add(new MarkerOptions().position(points.get(0)));
			options.add(new MarkerOptions().position(points.get(points.size() - 1)));
			options.add(new PolylineOptions().points(points));
		} else {
			for (LatLng p : points) {
				options.add(new MarkerOptions().position(p));
			}
		}
		markers.clear();
		for (OverlayOptions o : options) {
			Overlay overlay = map.addOverlay(o);
			if (overlay instanceof Marker) {
				markers.add(overlay);
			}
		}
	}

	/** Centres the map on the points and zooms so that their span fits. */
	public void zoomToSpan() {
		if (points.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (LatLng p : points) {
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		double span = Math.max(Math.max(north - south, east - west), 0.001);
		float zoom = (float) Math.max(3, Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2))));
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.target(new LatLng((south + north) / 2, (west + east) / 2)).zoom(zoom).build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}
}
