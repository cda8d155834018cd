package com.beldeno.sdk.android.model;

/**
 * A point given by latitude and longitude.
 */
public class Location extends BaseVO {

	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
