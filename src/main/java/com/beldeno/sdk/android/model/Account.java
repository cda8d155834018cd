package com.beldeno.sdk.android.model;

/**
 * Answer of login and register: the token and the user.
 */
public class Account extends BaseVO {

	private Token token;
	private UserLite user;

	public Token getToken() {
		return token;
	}

	public UserLite getUser() {
		return user;
	}
}
