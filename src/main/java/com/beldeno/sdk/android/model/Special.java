package com.beldeno.sdk.android.model;

/**
 * A special feature: a title, a picture and a web page.
 */
public class Special extends BaseVO {

	private String title;
	private String image_url;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getUrl() {
		return url;
	}
}
