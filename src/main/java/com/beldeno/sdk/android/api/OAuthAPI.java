/*
 * Signs third-party login and registration requests before sending them. Each method puts its
 * fields into a TreeMap, signs that map with the shared key from HttpConfig, copies the same
 * entries into a ReqParam and then adds the signature under "sig". Login is a POST that expects an
 * OauthInfo object back. Registration is a PUT that expects an Account.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.Account;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.OauthInfo;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.HttpConfig;
import com.beldeno.sdk.android.network.ReqParam;
import com.beldeno.utils.CryptUtil;

import java.util.Map;
import java.util.TreeMap;

public class OAuthAPI extends BaseAPI {

	public OAuthAPI(AccountModel mAccount) {
		super(mAccount);
	}

	public static final String PROVIDER_SINA = "weibo";
	public static final String PROVIDER_TENCENT = "tencent";
	public static final String PROVIDER_RENN = "renren";
	
	private static final String OAUTH_URL_LOGIN = "https://apiv2.dishspot.example/account/thirdparty/verify";
	private static final String OAUTH_URL_RENAME = "https://apiv2.dishspot.example/account/thirdparty/register";
	
	private static final String SIGNATURE = "sig";
	private static final String PROVIDER = "provider";
	private static final String UID = "uid";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String NAME = "name";
	private static final String PHONE = "phone";
	private static final String EMAIL = "email";
	private static final String CITY = "city";
	
	public void oauthLogin(Context context, HttpCallback callback, String provider, String uid, String accessToken) {
		// A TreeMap keeps its keys sorted, so the signing input and the request fields share one
		// order: access_token, provider, uid.
		Map<String, Object> kvs = new TreeMap<String, Object>();
		kvs.put(PROVIDER, provider);
		kvs.put(UID, uid);
		kvs.put(ACCESS_TOKEN, accessToken);
		String sig = CryptUtil.signature(kvs, HttpConfig.SECRET_KEY);
		ReqParam param = new ReqParam();
		for (String key : kvs.keySet()) {
			param.addParam(key, kvs.get(key));
		}
		// The signature is added only after signing, so it never becomes part of its own input.
		param.addParam(SIGNATURE, sig);
		startRequest(context, OAUTH_URL_LOGIN, param, callback, OauthInfo.class, "POST", BaseVO.TYPE_OBJECT);
	}
	
	public void oauthRename(Context context, HttpCallback callback, String provider, String uid,
			String name, String email, String phone, String city) {
		// The sorted order here is city, email, name, phone, provider, uid. No access token is
		// part of this request.
		Map<String, Object> kvs = new TreeMap<String, Object>();
		kvs.put(PROVIDER, provider);
		kvs.put(UID, uid);
		kvs.put(NAME, name);
		kvs.put(EMAIL, email);
		kvs.put(PHONE, phone);
		kvs.put(CITY, city);
		// Any field put into kvs after this call would still be sent, but it would be left out of
		// the signature.
		String sig = CryptUtil.signature(kvs, HttpConfig.SECRET_KEY);
		ReqParam param = new ReqParam();
		for (String key : kvs.keySet()) {
			param.addParam(key, kvs.get(key));
		}
		param.addParam(SIGNATURE, sig);
		startRequest(context, OAUTH_URL_RENAME, param, callback, Account.class, "PUT", BaseVO.TYPE_OBJECT);
	}

}
