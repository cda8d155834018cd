package com.beldeno.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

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

	/**
	 * Signs request parameters: the MD5 of "k1=v1&k2=v2..." (in the map's order) followed by the
	 * secret.
	 */
	public static String signature(Map<String, Object> kvs, String secret) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, Object> kv : kvs.entrySet()) {
			s.append(s.length() == 0 ? "" : "&").append(kv.getKey()).append('=').append(kv.getValue());
		}
		return MD5(s.append(secret).toString());
	}

	/** Lower-case hex MD5 of the UTF-8 bytes of s. */
	public static String MD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
