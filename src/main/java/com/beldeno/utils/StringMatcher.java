package com.beldeno.utils;

/**
 * Index-bar matching: whether a value starts with the keyword (pinyin starts with a capital).
 */
public class StringMatcher {

	public static boolean match(String value, String keyword) {
		return value.startsWith(keyword);
	}
}
