/*
 * Stand-in for the Umeng analytics SDK (not served by any registry): only the members the app
 * calls. Analytics is an outside reporting service; nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
