/*
 * Builds the parameter sets for password login and for registration and hands them to
 * BaseAPI.startRequest. That method sends them as a JSON body and parses the answer into one
 * Account, which reaches the callback on the main thread.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.Account;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

/**
 * Login and registration by user name and password; both answer with an Account.
 */
public class AccountAPI extends BaseAPI {

	private static final String ACCOUNT_URL_LOGIN = "https://apiv2.dishspot.example/account/login";
	/**
	 * BaseAPI prefixes both addresses with a configured backend base, in place of their scheme,
	 * when one is set.
	 */
	private static final String ACCOUNT_URL_REGISTER = "https://apiv2.dishspot.example/account/register";

	public AccountAPI(AccountModel mAccount) {
		super(mAccount);
	}

	public void login(Context context, HttpCallback callback, String name, String password) {
		ReqParam param = new ReqParam();
		param.addParam("name", name);
		param.addParam("password", password);
		// POST, so name and password travel as a JSON object; the token header is still added
		// unless setNeedAuthorize(false) was called first.
		startRequest(context, ACCOUNT_URL_LOGIN, param, callback, Account.class, "POST", BaseVO.TYPE_OBJECT);
	}

	public void register(Context context, HttpCallback callback, String name, String password,
			String email, String phone, String city) {
		ReqParam param = new ReqParam();
		param.addParam("name", name);
		param.addParam("password", password);
		param.addParam("email", email);
		param.addParam("phone", phone);
		param.addParam("city", city);
		// Registration goes out as PUT, unlike login; the five fields become one JSON object in
		// the body.
		startRequest(context, ACCOUNT_URL_REGISTER, param, callback, Account.class, "PUT", BaseVO.TYPE_OBJECT);
	}
}
