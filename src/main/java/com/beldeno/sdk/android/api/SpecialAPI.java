/*
 * Fetches a page of specials for an area as a List<Special>. The URL-encoded area name goes in the
 * path and the page number goes in the parameters.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.Special;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;
import com.beldeno.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SpecialAPI extends BaseAPI {

	public SpecialAPI(AccountModel mAccount) {
		super(mAccount);
	}

	private static final String SPECIAL_URL = "https://apiv2.dishspot.example/special";
	private static final String SPECIAL_AREA_URL = "https://apiv2.dishspot.example/special/area/";
	
	public void getSpecialsByArea(Context context, HttpCallback callback,
			String area, int page) {
		try {
			ReqParam mParam = new ReqParam();
			mParam.addParam("page", page);
			setReqType(new TypeToken<List<Special>>() {}.getType());
			// If StringUtil.isEmpty reports the area as empty, the URL stays at the area base with
			// its trailing slash. Otherwise the name is encoded, so "North Side" becomes
			// "North+Side".
			String url = SPECIAL_AREA_URL
					+ (StringUtil.isEmpty(area) ? "" : URLEncoder.encode(area, "utf-8"));
			startRequest(context, url, mParam, callback, null, "GET", BaseVO.TYPE_LIST);
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, startRequest is never reached, so no request is made for that
			// call.
			e.printStackTrace();
		}
	}

}
