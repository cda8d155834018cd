/*
 * Fetches two city lists with GET and no parameters. Each call passes no class, so it first sets
 * the list type that BaseAPI parses into, and the callback finds the Area items in the result's
 * list.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.Area;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Cities: the recommended (hot) ones and all that can be picked.
 */
public class AreaAPI extends BaseAPI {

	private static final String AREA_URL_RECOMMENDATION = "https://api.tastebook.example/area/recommendation";
	private static final String AREA_URL_AVAILABLE = "https://api.tastebook.example/area/available";

	public AreaAPI(AccountModel accountModel) {
		super(accountModel);
	}

	public void areaRecommendation(Context context, HttpCallback callback) {
		// Must come before startRequest: with a null class BaseAPI falls back to this type, and
		// TYPE_LIST parsing needs a list type.
		setReqType(new TypeToken<List<Area>>() {}.getType());
		startRequest(context, AREA_URL_RECOMMENDATION, new ReqParam(), callback, null, "GET", BaseVO.TYPE_LIST);
	}

	public void areaAvaliable(Context context, HttpCallback callback) {
		// The same list type as the recommendation call, since both lists hold Area items.
		setReqType(new TypeToken<List<Area>>() {}.getType());
		startRequest(context, AREA_URL_AVAILABLE, new ReqParam(), callback, null, "GET", BaseVO.TYPE_LIST);
	}
}
