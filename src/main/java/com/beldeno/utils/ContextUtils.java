package com.beldeno.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;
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

	/** Sets the alpha of the window of the activity the context belongs to. */
	public static void modifyWindowAlpha(Context context, float alpha) {
		// a view in the support action bar has a themed wrapper of the activity as its context
		while (!(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = alpha;
		window.setAttributes(params);
	}
}
