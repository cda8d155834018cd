package com.beldeno.openplatforms;

import android.app.Activity;
import android.content.Context;

import com.beldeno.constants.RennConstant;
import com.beldeno.constants.TencentConstant;
import com.garreno.rennsdk.RennClient;
import com.garreno.sharecomponent.RennShareComponent;
import com.tencent.tauth.Tencent;

/**
 * Entry to the open platforms (QQ, Weibo, Renren) used for login and sharing.
 */
public class ThirdParty {

	/**
	 * The platform of the last login started: "weibo", "tencent" or "renren".
	 */
	public static String provider;

	public static Tencent getTencentClient(Context context) {
		return Tencent.createInstance(TencentConstant.APP_ID, context);
	}

	public static RennClient getRennClient(Activity activity) {
		return RennClient.getInstance(activity.getApplicationContext());
	}

	public static SinaClient getSinaClient(Activity activity) {
		return new SinaClient(activity);
	}

	public static RennShareComponent getRennShareComponent(Activity activity) {
		RennShareComponent component = RennShareComponent.getInstance(activity);
		component.init(RennConstant.APP_ID, RennConstant.API_KEY, RennConstant.SECRET_KEY);
		return component;
	}
}
