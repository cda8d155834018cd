/*
 * Stand-in for the Baidu map SDK's initializer (not served by any registry): the stand-in map
 * needs no native engine, so there is nothing to initialise.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
