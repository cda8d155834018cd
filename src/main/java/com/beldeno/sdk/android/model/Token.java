package com.beldeno.sdk.android.model;

/**
 * An access token and its expiry.
 */
public class Token extends BaseVO {

	private String token;
	private long expir;

	public String getToken() {
		return token;
	}

	public long getExpir() {
		return expir;
	}
}
