package com.beldeno.sdk.android.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one request, kept in the order they were added, and the image that a photo
 * upload sends as its body.
 */
public class ReqParam {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private ImageWrapper imageWrapper;

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public ImageWrapper getImageWrapper() {
		return imageWrapper;
	}

	public void setImageWrapper(ImageWrapper imageWrapper) {
		this.imageWrapper = imageWrapper;
	}
}
