/*
 * App ID and key, held in non-final static fields so callers can reassign them.
 */
package com.beldeno.constants;

/**
 * 腾讯开发者信息
 */

public class TencentConstant {

	public static String APP_ID = "YOUR_TENCENT_APP_ID";
	
	public static String APP_KEY = "YOUR_TENCENT_APP_KEY";
	
}
