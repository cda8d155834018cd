package com.beldeno.openplatforms;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.SsoHandler;

/**
 * Weibo login: authorises through the Weibo SDK and hands the values to the auth listener. The
 * activity forwards its results here, since an authorisation by the Weibo app returns through them.
 */
public class SinaClient {
	private final SsoHandler ssoHandler;
	private SinaWeiboAuthListener authListener;

	public SinaClient(Activity activity) {
		ssoHandler = new SsoHandler(activity);
	}

	public void setAuthListener(SinaWeiboAuthListener authListener) {
		this.authListener = authListener;
	}

	public void login() {
		ssoHandler.authorize(authListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
}
