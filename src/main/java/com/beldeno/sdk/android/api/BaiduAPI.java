/*
 * Asks the backend geocoder for the address at a map point with GET and parses the answer into one
 * GeoResult for the callback.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.GeoResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

/**
 * Reverse geocoding: the address and city at a map point.
 */
public class BaiduAPI extends BaseAPI {

	private static final String GEOCODER_URL = "https://apiv2.dishspot.example/geocoder";

	public BaiduAPI(AccountModel accountModel) {
		super(accountModel);
	}

	public void getDetailAddressFromLatLng(Context context, HttpCallback callback, LatLng latLng) {
		ReqParam param = new ReqParam();
		// Sent as one "lat,lng" value; for example, 31.2 and 121.5 give location=31.2,121.5, with
		// the comma left as is because BaseAPI appends values unencoded.
		param.addParam("location", latLng.latitude + "," + latLng.longitude);
		param.addParam("pois", 1);
		startRequest(context, GEOCODER_URL, param, callback, GeoResult.class, "GET", BaseVO.TYPE_OBJECT);
	}
}
