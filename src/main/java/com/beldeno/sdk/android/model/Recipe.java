/*
 * Holds a full recipe: title, HTML description and tips, two ingredient lists and the steps. The
 * user's like mark and like count are the only fields that can change after parsing.
 */
package com.beldeno.sdk.android.model;

import java.util.List;

/**
 * A recipe; description and tips are HTML.
 */
public class Recipe extends BaseVO {

	private int id;
	private String title;
	private String description;
	private String tips;
	private boolean liked;
	private int liked_count;
	/**
	 * Main ingredients; accessory holds the others, both as RecipeMaterial with a quantity.
	 */
	private List<RecipeMaterial> major;
	private List<RecipeMaterial> accessory;
	/**
	 * Each step carries its own index; the list keeps the order in which it was parsed.
	 */
	private List<RecipeStep> steps;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getTips() {
		return tips;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public int getLiked_count() {
		return liked_count;
	}

	public void setLiked_count(int liked_count) {
		this.liked_count = liked_count;
	}

	public List<RecipeMaterial> getMajor() {
		return major;
	}

	public List<RecipeMaterial> getAccessory() {
		return accessory;
	}

	public List<RecipeStep> getSteps() {
		return steps;
	}
}
