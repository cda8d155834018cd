/*
 * Stand-in for the old Baidu map SDK's transit line (not served by any registry): a plain value,
 * used only by the unreferenced MKBusLineListAdapter.
 */
package com.baidu.mapapi.search;

public class MKLine {
	private final String title;

	public MKLine(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
