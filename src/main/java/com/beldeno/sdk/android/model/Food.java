/*
 * Carries a food's detail: name, rate, source, story, pictures and recipe list, plus the signed-in
 * user's liked, commented and starred marks and two counts. The marks and counts have setters, so
 * a screen can change them after an action while the other fields keep their parsed values.
 */
package com.beldeno.sdk.android.model;

import java.util.List;

/**
 * A food with its pictures, recipes and the signed-in user's marks.
 */
public class Food extends BaseVO {

	private int id;
	private String name;
	/**
	 * Parsed as text, unlike the float rate of Dish and DishLite.
	 */
	private String rate;
	private String source;
	private Culture culture;
	private List<Image> images;
	private List<RecipeLite> recipes;
	private boolean liked;
	private boolean commented;
	/**
	 * No count goes with this mark, unlike liked and commented.
	 */
	private boolean stared;
	private int liked_count;
	private int commented_count;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}

	public String getSource() {
		return source;
	}

	public Culture getCulture() {
		return culture;
	}

	public List<Image> getImages() {
		return images;
	}

	public List<RecipeLite> getRecipes() {
		return recipes;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isCommented() {
		return commented;
	}

	public void setCommented(boolean commented) {
		this.commented = commented;
	}

	public boolean isStared() {
		return stared;
	}

	public void setStared(boolean stared) {
		this.stared = stared;
	}

	public int getLiked_count() {
		return liked_count;
	}

	public void setLiked_count(int liked_count) {
		this.liked_count = liked_count;
	}

	public int getCommented_count() {
		return commented_count;
	}

	public void setCommented_count(int commented_count) {
		this.commented_count = commented_count;
	}
}
