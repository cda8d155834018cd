package com.beldeno.sdk.android.model;

import java.util.List;

/**
 * Images shown together in the album screens (kept on the device only).
 */
public class Album extends BaseVO {

	private List<Image> images;

	public List<Image> getImages() {
		return images;
	}

	public Album(List<Image> images) {
		this.images = images;
	}
}
