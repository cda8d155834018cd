/*
 * A food as shown in a list, with one image in place of the full picture list. Liked, commented
 * and the liked and commented counts can be changed after parsing.
 */
package com.beldeno.sdk.android.model;

/**
 * A food in a list.
 */
public class FoodLite extends BaseVO {

	private int id;
	private String name;
	private String source;
	private Culture culture;
	private Image image;
	private boolean liked;
	private boolean commented;
	private int liked_count;
	private int commented_count;
	/**
	 * Read-only, unlike the two counts above it.
	 */
	private int commented_user_count;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}

	public Culture getCulture() {
		return culture;
	}

	public Image getImage() {
		return image;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public void setCommented(boolean commented) {
		this.commented = commented;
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

	public int getCommented_user_count() {
		return commented_user_count;
	}
}
