/*
 * Stand-in for the old Baidu map SDK's transit plan (not served by any registry): a plain value,
 * used only by the unreferenced MKBusLineListAdapter.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKTransitRoutePlan {
	private final int distance;
	private final List<MKLine> lines;

	public MKTransitRoutePlan(int distance, List<MKLine> lines) {
		this.distance = distance;
		this.lines = lines;
	}

	public int getDistance() {
		return distance;
	}

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}
}
