/*
 * Stand-in for the Baidu map SDK's place of interest (not served by any registry): a plain value.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
