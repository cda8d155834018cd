/*
 * Stand-in for the Renren share component's stored values (not served by any registry): the
 * app's own preferences file renn_share; null for a value never stored.
 */
package com.garreno.sharecomponent;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareValueStorage {
	private final SharedPreferences prefs;

	private ShareValueStorage(Context context) {
		prefs = context.getSharedPreferences("renn_share", Context.MODE_PRIVATE);
	}

	public static ShareValueStorage getInstance(Context context) {
		return new ShareValueStorage(context);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}
}
