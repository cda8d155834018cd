/*
 * Holds a dish entry for lists: id, name, rate, one image and the like and comment counts. JSON
 * parsing sets all of them, since none has a setter.
 */
package com.beldeno.sdk.android.model;

/**
 * A dish in a list.
 */
public class DishLite extends BaseVO {

	private int id;
	private String name;
	private float rate;
	private Image image;
	private int liked_count;
	private int commented_count;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getRate() {
		return rate;
	}

	public Image getImage() {
		return image;
	}

	public int getLiked_count() {
		return liked_count;
	}

	public int getCommented_count() {
		return commented_count;
	}
}
