/*
 * Stand-in for the Renren SDK's access token (not served by any registry).
 */
package com.garreno.rennsdk;

public class AccessToken {
	public final String accessToken;

	AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
