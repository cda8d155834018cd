/*
 * Requests a food map in two calls that both parse a FoodMapResult. enqueue PUTs the device screen
 * width. query GETs by appending a caller-supplied map id string to ".../map/".
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.FoodMapResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

public class FoodMapAPI extends BaseAPI {
	private static final String MAP_URL_ENQUEUE = "https://api.tastebook.example"
			+ "/map/enqueue";
	private static final String MAP_URL_QUERY = "https://api.tastebook.example"
			+ "/map/";

	public FoodMapAPI(AccountModel accountModel) {
		super(accountModel);
	}

	public void enqueue(Context context, HttpCallback callback, int screenWidth) {
		ReqParam param = new ReqParam();
		// The width is sent as a plain int under "screen_width".
		param.addParam("screen_width", screenWidth);
		startRequest(context, MAP_URL_ENQUEUE, param, callback,
				FoodMapResult.class, "PUT",
				BaseVO.TYPE_OBJECT);
	}

	public void query(Context context, HttpCallback callback, String mapId) {
		ReqParam param = new ReqParam();
		// mapId is appended without URL-encoding, e.g. "abc" gives ".../map/abc".
		this.startRequest(context, MAP_URL_QUERY + mapId, param, callback,
				FoodMapResult.class, "GET",
				BaseVO.TYPE_OBJECT);
	}
}
