package com.beldeno.sdk.android.network;

/**
 * Request settings shared by every API call; the key values are filled by Configuration.init.
 */
public class HttpConfig {
	public static String X_AUTH_KEY_VALUE;
	public static String SECRET_KEY;
}
