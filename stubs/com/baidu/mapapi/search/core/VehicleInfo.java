/*
 * Stand-in for the Baidu map SDK's transit vehicle of a route step (not served by any registry).
 */
package com.baidu.mapapi.search.core;

public class VehicleInfo {
	private final String title;

	public VehicleInfo(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
