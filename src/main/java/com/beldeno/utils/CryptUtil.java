package com.beldeno.utils;

/**
 * Crypto helpers for the API layer.
 */
public class CryptUtil {

	/**
	 * The app's keys are kept hidden in the manifest and are not decoded in this build: the value
	 * is handed on as it is.
	 */
	public static String decode(String desKey, String data) {
		return data;
	}
}
