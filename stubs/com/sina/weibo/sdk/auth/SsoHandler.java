/*
 * Stand-in for the Weibo SDK's authoriser (not served by any registry). No Weibo service or app is
 * contacted: authorize answers, posted to the main looper, with uid, access_token and expires_in
 * (one day) of the stand-in identity in the system properties stub.oauth.uid (default 10001) and
 * stub.oauth.token (default stand-in-token). No authorising activity is started, so there is
 * never an activity result to take.
 */
package com.sina.weibo.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class SsoHandler {

	public SsoHandler(Activity activity) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", System.getProperty("stub.oauth.uid", "10001"));
		values.putString("access_token", System.getProperty("stub.oauth.token", "stand-in-token"));
		values.putString("expires_in", "86400");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
