package com.beldeno.sdk.android.model;

/**
 * A home screen button; action is "nearby", "local", "special" or "coupon".
 */
public class FunctionButton extends BaseVO {

	private String text;
	private String image_url;
	private String action;

	public String getText() {
		return text;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getAction() {
		return action;
	}
}
