/*
 * Holds the signed-in user's token and profile fields. BaseAPI reads the token to authorise
 * requests, and the setters let a caller fill the object after a login answer.
 */
package com.beldeno.sdk.android.model;

/**
 * The signed-in account kept on the device; its token authorises requests.
 */
public class AccountModel extends BaseVO {

	/**
	 * BaseAPI sends this as the auth token header when it is non-null and authorisation is on;
	 * null means no token is sent.
	 */
	private String token;
	private long expiresIn;
	private String userName;
	private int userId;
	private String nickName;
	private String avatarUrl;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
