/*
 * String checks: isBlank is true only for "", while isEmpty is also true for null.
 */
package com.beldeno.utils;

/**
 * a set of string utilities
 */
public final class StringUtil {
	public static String EMPTY = "";

	public static boolean isBlank(String arg) {
		return "".equals(arg);
	}

	public static boolean isEmpty(String arg) {
		return null == arg || "".equals(arg);
	}
}
