package com.beldeno.sdk.android.model;

/**
 * The story behind a food.
 */
public class Culture extends BaseVO {

	private String story;

	public String getStory() {
		return story;
	}
}
