/*
 * Holds one restaurant's data behind read-only getters. The one exception is distance, which the
 * device fills through setDistance or through calculateDistance from the user's position. toLite
 * copies id, name and address into the smaller pick-list form that
 * RestaurantSeries.getRestaurantLites builds.
 */
package com.beldeno.sdk.android.model;

import com.beldeno.utils.Util;

import java.util.List;

/**
 * A restaurant; lat and lng 0 mean unknown, distance is worked out on the device.
 */
public class Restaurant extends BaseVO {

	private int id;
	private String name;
	private float rate;
	private String description;
	private List<Image> images;
	private int commented_count;
	private String address;
	private double lat;
	private double lng;
	private String phone1;
	private String phone2;
	private double distance;

	public String getName() {
		return name;
	}

	public float getRate() {
		return rate;
	}

	public String getDescription() {
		return description;
	}

	public List<Image> getImages() {
		return images;
	}

	public int getCommented_count() {
		return commented_count;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPhone1() {
		return phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void calculateDistance(double lat, double lng) {
		// When both stored coordinates are 0, the distance becomes Double.MAX_VALUE instead of a
		// real figure, so an unknown place compares as farther than any known one.
		// Util.getDisplayDistance then shows it as "".
		distance = this.lat == 0 && this.lng == 0 ? Double.MAX_VALUE : Util.getDistanceMetre(lat, lng, this.lat, this.lng);
	}

	/**
	 * Copies only three fields. RestaurantLite has no setter for source_id, so it stays null on
	 * every entry made here.
	 */
	RestaurantLite toLite() {
		RestaurantLite lite = new RestaurantLite();
		lite.setId(id);
		lite.setName(name);
		lite.setAddress(address);
		return lite;
	}
}
