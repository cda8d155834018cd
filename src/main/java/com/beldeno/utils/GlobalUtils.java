package com.beldeno.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and start-up work shared by the whole app.
 */
public class GlobalUtils {
	public static int screenWidth;
	public static int screenHeight;

	public static void getScreenInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/** Creates the app's folder on the SD card, where its images are kept. */
	public static void startup() {
		SdCard.getInstance().createDir(SdCard.APP_ROOT_DIR);
	}
}
