/*
 * Stand-in for the Baidu map SDK's own-position display settings (not served by any registry).
 * FOLLOWING keeps the map centred on the own position.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public final LocationMode mode;
	public final BitmapDescriptor marker;

	public MyLocationConfiguration(LocationMode mode, boolean showDirection, BitmapDescriptor marker) {
		this.mode = mode;
		this.marker = marker;
	}

	public enum LocationMode {
		NORMAL, FOLLOWING
	}
}
