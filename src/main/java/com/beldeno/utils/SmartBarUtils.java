/*
 * Reports whether the device has a smart bar. It first reflectively calls a static hasSmartBar
 * method on Build; if that fails, it returns true only when Build.DEVICE is "mx2".
 */
package com.beldeno.utils;

import android.os.Build;

import java.lang.reflect.Method;

/** detect whether the device has a smart bar */
public class SmartBarUtils {
	public static boolean hasSmartBar() {
		try {
			Method method = Class.forName("android.os.Build").getMethod(
					"hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
		}

		if (Build.DEVICE.equals("mx2")) {
			return true;
		} else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
			return false;
		}
		return false;
	}
}
