/*
 * Reports an app start-up with the app version, OS version, device model, city and coordinates,
 * sent by PUT with no typed result.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;
import com.beldeno.utils.Util;

public class StatAPI extends BaseAPI {

	public StatAPI(AccountModel mAccount) {
		super(mAccount);
	}

	private static final String STAT_URL_STARTUP = "https://apiv2.dishspot.example/stat/startup";

	public void startup(Context context, HttpCallback callback, String version,
			String device, String latitude, String longitude, String city) {
		ReqParam param = new ReqParam();
		// The app field is a fixed label plus the version name from Util. For example, a version
		// name of "3.2" gives a string ending in " v3.2".
		param.addParam("app", "Dishspot-Android v" + Util.getAppVersionName(context));
		param.addParam("system", "android");
		param.addParam("system_ver", version);
		param.addParam("phone_model", device);
		param.addParam("city", city);
		param.addParam("lat", latitude);
		param.addParam("lng", longitude);
		// The device id header is added before startRequest so that it is in place when this
		// request is built.
		addReqHeader("X-Device-Udid", Util.getDeviceId(context));
		startRequest(context, STAT_URL_STARTUP, param, callback, null, "PUT", BaseVO.TYPE_NONE);
	}
}
