package com.beldeno.sdk.android.model;

/**
 * A user profile.
 */
public class User extends BaseVO {

	private String gender;
	private String nickname;
	private String name;
	private String signature;
	private String avatar_url;

	public String getGender() {
		return gender;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return name;
	}

	public String getSignature() {
		return signature;
	}

	public String getAvatar_url() {
		return avatar_url;
	}
}
