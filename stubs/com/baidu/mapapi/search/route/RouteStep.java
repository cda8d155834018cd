/*
 * Stand-in for the Baidu map SDK's route step (not served by any registry).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {
	private final String instructions;
	private final LatLng entrance, exit;

	RouteStep(String instructions, LatLng entrance, LatLng exit) {
		this.instructions = instructions;
		this.entrance = entrance;
		this.exit = exit;
	}

	public String getInstructions() {
		return instructions;
	}

	public LatLng getEntrance() {
		return entrance;
	}

	public LatLng getExit() {
		return exit;
	}
}
