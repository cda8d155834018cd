package com.beldeno.sdk.android.model;

import android.net.Uri;

/**
 * A picked photo and the dish it is matched to (kept on the device only).
 */
public class DishImageMatch {

	private Uri uri;
	private String dish_name;
	private int id;

	public Uri getUri() {
		return uri;
	}

	public String getDish_name() {
		return dish_name;
	}

	public void setDish_name(String dish_name) {
		this.dish_name = dish_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public DishImageMatch(Uri uri) {
		this.uri = uri;
	}
}
