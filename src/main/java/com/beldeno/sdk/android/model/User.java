/*
 * Profile fields, each with a getter. Every field except name also has a setter, so this class
 * offers no way to change name once it is set.
 */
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
	/**
	 * Kept as a String, and no date format is checked here.
	 */
	private String birthday;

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

	public String getBirthday() {
		return birthday;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
