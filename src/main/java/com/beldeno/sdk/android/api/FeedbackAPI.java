/*
 * Sends user feedback with a PUT to the feedback endpoint, tagging each submission with a fixed
 * "app" value. The two overloads differ only in whether an "email" field is included, and neither
 * expects a reply body.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

public class FeedbackAPI extends BaseAPI {

	private static final String FEEDBACK_URL = "https://api.tastebook.example"
			+ "/feedback";

	public FeedbackAPI(AccountModel accountModel) {
		super(accountModel);
	}

	public void feedback(Context context, HttpCallback callback, String content) {
		ReqParam param = new ReqParam();
		param.addParam("content", content);
		param.addParam("app", "Tastebook-Android");
		startRequest(context, FEEDBACK_URL, param, callback, null,
				"PUT", BaseVO.TYPE_NONE);
	}

	/**
	 * Use this overload when the user leaves a contact address; otherwise it matches the
	 * three-argument version.
	 */
	public void feedback(Context context, HttpCallback callback,
			String content, String email) {
		ReqParam param = new ReqParam();
		param.addParam("content", content);
		param.addParam("email", email);
		param.addParam("app", "Tastebook-Android");
		startRequest(context, FEEDBACK_URL, param, callback, null,
				"PUT", BaseVO.TYPE_NONE);
	}

}
