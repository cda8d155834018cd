/*
 * A restaurant with its dishes and coupons as parsed from JSON. calculateDistance can replace the
 * parsed distance with one measured from a given point.
 */
package com.beldeno.sdk.android.model;

import com.beldeno.utils.Util;

import java.util.List;

/**
 * A restaurant with its dishes and coupons; distance 0 or less is unknown.
 */
public class RestLite extends BaseVO {

	private int id;
	private String name;
	private float rate;
	private String address;
	private double lat;
	private double lng;
	private double distance;
	private Image image;
	private List<DishLite> dishes;
	private List<Coupon> coupons;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getRate() {
		return rate;
	}

	public String getAddress() {
		return address;
	}

	public double getDistance() {
		return distance;
	}

	public Image getImage() {
		return image;
	}

	public List<DishLite> getDishes() {
		return dishes;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}

	/**
	 * Measures only when the restaurant's own point is not 0,0. For example, a restaurant at 0,0
	 * keeps its parsed distance, while one at 31.2,0 gets the metres from the given point through
	 * Util.
	 */
	public void calculateDistance(double lat, double lng) {
		if (this.lat != 0 || this.lng != 0) {
			distance = Util.getDistanceMetre(lat, lng, this.lat, this.lng);
		}
	}
}
