package com.beldeno.utils;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Helpers that act on the current screen.
 */
public class ContextUtils {
	private static long lastBackTime;

	/** The first back press only warns; a second one within two seconds closes the screen. */
	public static void exitBy2Click(Activity activity) {
		long now = System.currentTimeMillis();
		if (now - lastBackTime > 2000) {
			lastBackTime = now;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		} else {
			lastBackTime = 0;
			activity.finish();
		}
	}

	public static void modifyWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}
}
