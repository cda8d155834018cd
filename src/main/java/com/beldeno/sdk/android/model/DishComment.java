/*
 * Describes one of the user's dish comments as parsed from JSON; rate is the only field that can
 * change afterwards.
 */
package com.beldeno.sdk.android.model;

import java.util.Date;

/**
 * A dish the user commented on; rate -1 means not rated yet.
 */
public class DishComment extends BaseVO {

	private int comment_id;
	private int dish_id;
	private String dish_name;
	private String rest_name;
	private Image image;
	/**
	 * Stays -1 until rated; setRate is the only way to change it after parsing.
	 */
	private float rate;
	/**
	 * Parsed with the yyyy-MM-dd HH:mm:ss format when read through BaseAPI's Gson.
	 */
	private Date added_date;

	public int getComment_id() {
		return comment_id;
	}

	public int getDish_id() {
		return dish_id;
	}

	public String getDish_name() {
		return dish_name;
	}

	public String getRest_name() {
		return rest_name;
	}

	public Image getImage() {
		return image;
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
}
