/*
 * Fetches home screen data with one GET to the v3 home endpoint. It sends a fixed device value
 * "Android" plus a caller-supplied string, and parses the reply into HomeData.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.HomeData;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

public class HomeAPI extends BaseAPI {
	private static final String HOME_URL = "https://api.tastebook.example"
			+ "/home/v3";

	public HomeAPI(AccountModel accountModel) {
		super(accountModel);
	}

	public void getHomeData(Context context, HttpCallback callback,
			String param) {
		ReqParam mParam = new ReqParam();
		mParam.addParam("device", "Android");
		// The caller's string is passed through unchanged under the key "param".
		mParam.addParam("param", param);
		startRequest(context, HOME_URL, mParam, callback, HomeData.class,
				"GET", BaseVO.TYPE_OBJECT);

	}
}
