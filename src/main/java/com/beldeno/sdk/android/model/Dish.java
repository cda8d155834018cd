/*
 * Carries a dish's detail as parsed from JSON, with its restaurant and whether the signed-in user
 * liked it.
 */
package com.beldeno.sdk.android.model;

import java.util.List;

/**
 * A dish of a restaurant.
 */
public class Dish extends BaseVO {

	private List<Image> images;
	private String name;
	private float rate;
	private RestLite restaurant;
	private boolean liked;
	private int liked_count;

	public List<Image> getImages() {
		return images;
	}

	public String getName() {
		return name;
	}

	public float getRate() {
		return rate;
	}

	public RestLite getRestaurant() {
		return restaurant;
	}

	public boolean isLiked() {
		return liked;
	}

	public int getLiked_count() {
		return liked_count;
	}

	/**
	 * Only the like count can change after parsing; liked keeps its parsed value.
	 */
	public void setLiked_count(int liked_count) {
		this.liked_count = liked_count;
	}
}
