/*
 * Holds an uploaded image's id with its full and thumbnail addresses, filled by JSON parsing.
 */
package com.beldeno.sdk.android.model;

/**
 * An uploaded image.
 */
public class Image extends BaseVO {

	private int id;
	private String url;
	private String thumb_url;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getThumb_url() {
		return thumb_url;
	}
}
