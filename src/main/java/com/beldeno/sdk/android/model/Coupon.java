package com.beldeno.sdk.android.model;

/**
 * A restaurant coupon: type 1 cheaper, 2 discount, 3 free.
 */
public class Coupon extends BaseVO {

	private int type;
	private String content;

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
