/*
 * Stand-in for the Baidu map SDK's map controller (not served by any registry). Nothing is drawn:
 * the controller keeps what the app sets (centre and zoom, own position, overlays, listeners) and
 * hands taps and long presses on its MapView to the app's listeners. Screen offsets from the
 * centre are turned into coordinates by a plain equirectangular projection (256 px per 360
 * degrees at zoom 0).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	private static final float TOUCH_SLOP_PX = 48;

	private LatLng centre = new LatLng(0, 0);
	private float zoom = 12;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMyLocationClickListener myLocationClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public void setMapType(int type) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.status.target != null) {
			centre = update.status.target;
		}
		zoom = update.status.zoom;
	}

	public MapStatus getMapStatus() {
		return new MapStatus(centre, zoom);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		follow();
	}

	/** The own position while it is shown, else null. */
	public MyLocationData getMyLocationData() {
		return myLocationEnabled ? myLocationData : null;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		follow();
	}

	private void follow() {
		if (myLocationData != null && myLocationConfiguration != null
				&& myLocationConfiguration.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			centre = new LatLng(myLocationData.latitude, myLocationData.longitude);
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		myLocationClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** A long press dx, dy pixels right of and below the centre. */
	public void performLongClick(float dx, float dy) {
		if (mapLongClickListener != null) {
			double lngPerPx = 360 / (256 * Math.pow(2, zoom));
			mapLongClickListener.onMapLongClick(new LatLng(
					centre.latitude - dy * lngPerPx * Math.cos(Math.toRadians(centre.latitude)),
					centre.longitude + dx * lngPerPx));
		}
	}

	/** A tap dx, dy pixels right of and below the centre: the nearest marker in reach, else the own position. */
	public boolean performClick(float dx, float dy) {
		Marker nearest = null;
		double best = TOUCH_SLOP_PX;
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				double d = distancePx(((Marker) o).getPosition(), dx, dy);
				if (d <= best) {
					best = d;
					nearest = (Marker) o;
				}
			}
		}
		if (nearest != null && markerClickListener != null) {
			return markerClickListener.onMarkerClick(nearest);
		}
		MyLocationData me = getMyLocationData();
		if (nearest == null && me != null && myLocationClickListener != null
				&& distancePx(new LatLng(me.latitude, me.longitude), dx, dy) <= TOUCH_SLOP_PX) {
			return myLocationClickListener.onMyLocationClick();
		}
		return false;
	}

	private double distancePx(LatLng p, float dx, float dy) {
		double lngPerPx = 360 / (256 * Math.pow(2, zoom));
		double x = (p.longitude - centre.longitude) / lngPerPx;
		double y = (centre.latitude - p.latitude) / (lngPerPx * Math.cos(Math.toRadians(centre.latitude)));
		return Math.hypot(x - dx, y - dy);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
