package com.beldeno.sdk.android.network;

/**
 * Request settings shared by every API call; the key values are filled by Configuration.init.
 */
public class HttpConfig {
	public static String X_AUTH_KEY_VALUE;
	public static String SECRET_KEY;

	/** Header carrying X_AUTH_KEY_VALUE on every request. */
	public static final String X_AUTH_KEY = "X-Auth-Key";
	/** Header carrying the account's token when the request is authorised. */
	public static final String X_AUTH_TOKEN = "X-Auth-Token";
	/** Header carrying "latitude,longitude" of the current location, when there is one. */
	public static final String X_LOCATION = "X-Location";
	/**
	 * System property holding a base URL such as "http://127.0.0.1:8080". When set, scheme and
	 * host of every request URL are replaced by it and the host becomes the first path segment.
	 */
	public static final String BACKEND = "beldeno.backend";
}
