/*
 * Stand-in for the Umeng push SDK's registrar (not served by any registry): this machine has no
 * push service, so no device is ever registered.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static boolean isRegistered(Context context) {
		return false;
	}
}
