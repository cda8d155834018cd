package com.beldeno.sdk.android.model;

/**
 * A home screen tile: type 1 is a food, 2 a restaurant dish.
 */
public class HomeLocalDish extends BaseVO {

	private int id;
	private int type;
	private String name;
	private String title;
	private String image_url;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}
}
