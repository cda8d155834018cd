/*
 * Stand-in for the Umeng push SDK (not served by any registry): only the members the app calls.
 * No push server is contacted. The enabled flag is kept in the app's preferences (default on),
 * and simulateCustomAction hands a custom URI to the registered click handler the way a tapped
 * notification would.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	private static final String PREFS = "umeng_push_stand_in";
	private static PushAgent instance;

	private final Context context;
	private UmengNotificationClickHandler clickHandler;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.clickHandler = handler;
	}

	public boolean isEnabled() {
		return prefs().getBoolean("enabled", true);
	}

	public void enable() {
		prefs().edit().putBoolean("enabled", true).commit();
	}

	public void disable() {
		prefs().edit().putBoolean("enabled", false).commit();
	}

	/** Delivers a notification's custom value to the click handler, as a tap on it would. */
	public void simulateCustomAction(String custom) {
		if (clickHandler != null) {
			UMessage msg = new UMessage();
			msg.custom = custom;
			clickHandler.dealWithCustomAction(context, msg);
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
