package com.beldeno.sdk.android.model;

/**
 * Answer of a third-party login; registered is 1 when the account is already linked.
 */
public class OauthInfo extends BaseVO {

	private int registered;
	private Token token;
	private UserLite user;
	private String username;
	private String uid;

	public int getRegistered() {
		return registered;
	}

	public Token getToken() {
		return token;
	}

	public UserLite getUser() {
		return user;
	}

	public String getUsername() {
		return username;
	}

	public String getUid() {
		return uid;
	}
}
