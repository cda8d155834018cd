/*
 * A small user record shown beside comments, with a getter and setter for every field and no
 * checks. id is 0 when it was never set.
 */
package com.beldeno.sdk.android.model;

/**
 * A user as shown next to comments.
 */
public class UserLite extends BaseVO {

	private int id;
	private String name;
	private String nickname;
	private String avatar_url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
}
