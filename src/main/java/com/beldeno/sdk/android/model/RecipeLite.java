/*
 * A recipe entry in a food's recipe list, keyed by recipe_id rather than id; only its like count
 * can change after parsing.
 */
package com.beldeno.sdk.android.model;

/**
 * A recipe in a food's list.
 */
public class RecipeLite extends BaseVO {

	private int recipe_id;
	private String title;
	private String description;
	private int liked_count;

	public int getRecipe_id() {
		return recipe_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getLiked_count() {
		return liked_count;
	}

	public void setLiked_count(int liked_count) {
		this.liked_count = liked_count;
	}
}
