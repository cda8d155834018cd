/*
 * Stand-in for the QQ open-platform SDK (not served by any registry). No QQ service is contacted.
 * Login answers, posted to the main looper, with a JSON object of openid and access_token: the
 * session kept since the last login, else the stand-in identity of the system properties
 * stub.oauth.uid (default 10001) and stub.oauth.token (default stand-in-token). Logout drops the
 * session. A share reports completion ({"ret":0}) without sending anything.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static Tencent instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String openId, accessToken;

	public static synchronized Tencent createInstance(String appId, Context context) {
		if (instance == null) {
			instance = new Tencent();
		}
		return instance;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (openId == null) {
			openId = System.getProperty("stub.oauth.uid", "10001");
			accessToken = System.getProperty("stub.oauth.token", "stand-in-token");
		}
		answer(listener, "openid", openId, "access_token", accessToken);
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, "ret", 0);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, "ret", 0);
	}

	private void answer(final IUiListener listener, Object... pairs) {
		final JSONObject response = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				response.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
