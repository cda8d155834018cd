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

	/** The same dish, by id, so a set of picked names holds each dish once. */
	@Override
	public boolean equals(Object o) {
		return o instanceof DishName && ((DishName) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
