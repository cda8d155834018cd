/*
 * Holds a comment on a food or dish, with its pictures, author, restaurant, text, rate and date.
 * Every field except id can be read and set, so an Experience can be parsed from JSON or filled in
 * on the device.
 */
package com.beldeno.sdk.android.model;

import java.util.Date;
import java.util.List;

/**
 * A comment on a food or a dish: source is "吃过" (eaten) or "想吃" (wanted).
 */
public class Experience extends BaseVO {

	private int id;
	private String source;
	private List<Image> images;
	private UserLite added_user;
	private RestaurantLite restaurant;
	private String comment;
	/**
	 * A float, unlike Food, whose rate is parsed as text.
	 */
	private float rate;
	/**
	 * Parsed with the yyyy-MM-dd HH:mm:ss format when read through BaseAPI's Gson.
	 */
	private Date added_date;

	public void setId(int id) {
		this.id = id;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public UserLite getAdded_user() {
		return added_user;
	}

	public void setAdded_user(UserLite added_user) {
		this.added_user = added_user;
	}

	public RestaurantLite getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(RestaurantLite restaurant) {
		this.restaurant = restaurant;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public Date getAdded_date() {
		return added_date;
	}

	public void setAdded_date(Date added_date) {
		this.added_date = added_date;
	}
}
