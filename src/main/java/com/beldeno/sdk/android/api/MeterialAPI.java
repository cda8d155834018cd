/*
 * Reads material and craft catalogs. A lookup by type string returns a map from String to Material
 * lists, read with TYPE_MAP. A lookup by numeric id returns one Material object. The two default
 * lists return List<Material>. Map and list shapes are passed to setReqType before startRequest,
 * while the single object passes Material.class. The cachedDate overload adds a "Cached-Date"
 * header and then delegates to the type lookup.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.Material;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class MeterialAPI extends BaseAPI {

	private static final String MATERIAL_URL = "https://api.tastebook.example"
			+ "/material";

	private static final String MATERIAL_DEFAULT_URL = "https://api.tastebook.example"
			+ "/material/default";

	private static final String CRAFT_DEFAULT_URL = "https://api.tastebook.example"
			+ "/craft/default";

	public MeterialAPI(AccountModel accountModel) {
		super(accountModel);
	}

	public void material(Context context, HttpCallback callback,
			String type1) {
		try {
			ReqParam param = new ReqParam();
			// The material type is URL-encoded as UTF-8 before being added; unlike FoodAPI there
			// is no empty check, so a null type throws before any request is sent.
			param.addParam("type1", URLEncoder.encode(type1, "utf-8"));
			// The map shape means each key maps to its own Material list rather than one flat
			// list.
			setReqType(new TypeToken<Map<String, List<Material>>>() {
			}.getType());
			startRequest(context, MATERIAL_URL, param, callback, null,
					"GET", BaseVO.TYPE_MAP);
		} catch (UnsupportedEncodingException e) {
			// Not expected, since UTF-8 is a required charset; if reached, no request is sent and
			// the callback gets no call from here.
			e.printStackTrace();
		}
	}

	public void material(Context context, HttpCallback callback,
			String type1, long cachedDate) {
		// The header is added before delegating, so it goes with the type-based request.
		addReqHeader("Cached-Date", String.valueOf(cachedDate));
		material(context, callback, type1);
	}

	/**
	 * Looks a material up by numeric id, e.g. 7 gives ".../material/7", and needs no setReqType
	 * because a class is passed instead.
	 */
	public void material(Context context, HttpCallback callback, int id) {
		ReqParam param = new ReqParam();
		String url = MATERIAL_URL + "/" + id;
		startRequest(context, url, param, callback,
				Material.class, "GET", BaseVO.TYPE_OBJECT);
	}

	/**
	 * Craft defaults come from a separate path but parse into the same Material model as the
	 * material lists.
	 */
	public void defaultCraft(Context context, HttpCallback callback) {
		ReqParam param = new ReqParam();
		setReqType(new TypeToken<List<Material>>() {
		}.getType());
		startRequest(context, CRAFT_DEFAULT_URL, param, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	/**
	 * Fetches the default materials with no parameters and reads them as a plain List<Material>,
	 * not the keyed map of the type lookup.
	 */
	public void defaultMaterail(Context context, HttpCallback callback) {
		ReqParam param = new ReqParam();
		setReqType(new TypeToken<List<Material>>() {
		}.getType());
		startRequest(context, MATERIAL_DEFAULT_URL, param, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}
}
