/*
 * Stand-in for the Renren SDK's client (not served by any registry). No Renren service is
 * contacted. Login keeps a session and reports success, posted to the main looper: the session
 * kept since the last login, else the stand-in identity of the system properties stub.oauth.uid
 * (a number, default 10001) and stub.oauth.token (default stand-in-token). Logout drops it.
 */
package com.garreno.rennsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RennClient {
	private static RennClient instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LoginListener loginListener;
	private Long uid;
	private AccessToken accessToken;

	public static synchronized RennClient getInstance(Context context) {
		if (instance == null) {
			instance = new RennClient();
		}
		return instance;
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void login(Activity activity) {
		if (uid == null) {
			uid = Long.valueOf(System.getProperty("stub.oauth.uid", "10001"));
			accessToken = new AccessToken(System.getProperty("stub.oauth.token", "stand-in-token"));
		}
		final LoginListener listener = loginListener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoginSuccess();
				}
			}
		});
	}

	public void logout() {
		uid = null;
		accessToken = null;
	}

	/** Null when logged out. */
	public AccessToken getAccessToken() {
		return accessToken;
	}

	/** Null when logged out. */
	public Long getUid() {
		return uid;
	}

	public interface LoginListener {
		void onLoginSuccess();
	}
}
