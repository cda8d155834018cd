/*
 * A chain with its read-only data and its restaurants. getRestaurantLites turns the restaurant
 * list into pick-list entries.
 */
package com.beldeno.sdk.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A restaurant chain and its restaurants.
 */
public class RestaurantSeries extends BaseVO {

	private String name;
	private double rate;
	private String description;
	private List<Image> images;
	private int commented_count;
	private List<Restaurant> restaurants;

	public String getName() {
		return name;
	}

	public double getRate() {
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

	public List<Restaurant> getRestaurants() {
		return restaurants;
	}

	/**
	 * Builds a new list on each call, with one entry per restaurant in the same order. An empty
	 * list gives an empty result, and a restaurants field that was never filled throws
	 * NullPointerException in the loop.
	 */
	public List<RestaurantLite> getRestaurantLites() {
		List<RestaurantLite> lites = new ArrayList<RestaurantLite>();
		for (Restaurant r : restaurants) {
			lites.add(r.toLite());
		}
		return lites;
	}
}
