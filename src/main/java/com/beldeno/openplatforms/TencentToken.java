package com.beldeno.openplatforms;

/**
 * The open id and access token of a QQ login answer (JSON).
 */
public class TencentToken {
	private String openid;
	private String access_token;

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}
}
