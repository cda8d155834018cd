/*
 * Holds one recipe step as parsed: its index, text and picture address.
 */
package com.beldeno.sdk.android.model;

/**
 * One step of a recipe.
 */
public class RecipeStep extends BaseVO {

	/**
	 * Taken from the JSON; it is not checked against the step's place in the list.
	 */
	private int index;
	private String description;
	private String image_url;

	public int getIndex() {
		return index;
	}

	public String getDescription() {
		return description;
	}

	public String getImage_url() {
		return image_url;
	}
}
