/*
 * Sends a device's push token and city to the notification endpoint by PUT; the call passes no
 * result class and uses TYPE_NONE, so it expects no typed result.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

public class NotificationAPI extends BaseAPI {

	public NotificationAPI(AccountModel mAccount) {
		super(mAccount);
	}
	
	private static final String NOTIFICATION_URL = "https://apiv2.dishspot.example/noti/";
	
	public void sendToken(Context context, HttpCallback callback, String token, String city) {
		ReqParam mParam = new ReqParam();
		mParam.addParam("token", token);
		mParam.addParam("city", city);
		// The device field is always the literal "Android"; only the token and city come from the
		// caller.
		mParam.addParam("device", "Android");
		startRequest(context, NOTIFICATION_URL, mParam, callback, null, "PUT", BaseVO.TYPE_NONE);
	}

}
