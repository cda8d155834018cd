package com.beldeno.sdk.android.model;

/**
 * The id and name of a dish.
 */
public class DishName extends BaseVO {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
