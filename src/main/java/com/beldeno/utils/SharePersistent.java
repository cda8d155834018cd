package com.beldeno.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one preferences file; keys from the list below share one namespace across
 * types.
 */
public class SharePersistent {
	/**
	 * Renaming this file name orphans every previously stored value.
	 */
	private static final String FILE_NAME = "BELDENO_ANDROID_SDK";
	private static SharePersistent instance;

	// xml key list
	public static final String AUTHORIZETIME = "AUTHORIZETIME";
	public static final String APP_CODE = "APP_CODE";
	public static final String TOKEN_SEND_WHEN_LOGIN = "TOKEN_SEND_WHEN_LOGIN";
	public static final String THIRD_PARTY_PROVIDER = "THIRD_PARTY_PROVIDER";
	public static final String NOTIFICATION_OPEN = "NOTIFICATION_OPEN";
	public static final String NOTIFICATION_TOKEN = "NOTIFICATION_TOKEN";
	public static final String CURRENT_CITY = "CURRENT_CITY";
	public static final String SWITCH_OPEN_GPS = "SWITCH_OPEN_GPS";
	public static final String SWITCH_OPEN_WIFI = "SWITCH_OPEN_WIFI";

	private SharePersistent() {

	}

	/** return SharePersistent instance */
	public static SharePersistent getInstance() {
		// Lazy init without synchronization; harmless since the class holds no state.
		if (null == instance) {
			instance = new SharePersistent();
		}
		return instance;
	}

	/** store key-value pair, return true if store succeed otherwise return
	 * false */
	public boolean put(Context context, String key, String value) {
		// False both for a null context and for a failed disk write.
		boolean ret = false;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(key, value);
			// commit writes synchronously and reports success, so this blocks the calling thread.
			ret = editor.commit();
		}
		return ret;
	}

	/** store key-value pair, return true if store succeed otherwise return
	 * false */
	public boolean putLong(Context context, String key, long value) {
		boolean ret = false;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong(key, value);
			ret = editor.commit();
		}
		return ret;
	}

	/** store key-value pair, return true if store succeed otherwise return
	 * false */
	public boolean putInt(Context context, String key, int value) {
		boolean ret = false;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(key, value);
			ret = editor.commit();
		}
		return ret;
	}

	/** store key-value pair, return true if store succeed otherwise return
	 * false */
	public boolean putBoolean(Context context, String key, boolean value) {
		boolean ret = false;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(key, value);
			ret = editor.commit();
		}
		return ret;
	}

	/** store key-value pair, return true if store succeed otherwise return
	 * false */
	public boolean putFloat(Context context, String key, float value) {
		boolean ret = false;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putFloat(key, value);
			ret = editor.commit();
		}
		return ret;
	}

	/** return "" if can't find the value with key */
	public String get(Context context, String key) {
		// A null context and a missing key both yield "", so callers cannot tell them apart.
		String str = "";
		if (null == context)
			return str;
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		str = settings.getString(key, "");
		return str;
	}

	/** return 0 if cant't find the value with key */
	public long getLong(Context context, String key) {
		long value = 0;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			// A stored 0 and a missing key both return 0.
			value = settings.getLong(key, 0);
		}
		return value;
	}

	/** return 0 if cant't find the value with key */
	public int getInt(Context context, String key) {
		int value = 0;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			value = settings.getInt(key, 0);
		}
		return value;
	}

	/** return false if cant't find the value with key */
	public boolean getBoolean(Context context, String key) {
		boolean ret = false;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			// A key saved with a different type makes SharedPreferences throw ClassCastException.
			ret = settings.getBoolean(key, false);
		}
		return ret;
	}

	/** return defaultValue if cant't find the value with key */
	public boolean getBoolean(Context context, String key, boolean defaultValue) {
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			// The caller's default is also the fallback for a null context.
			defaultValue = settings.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	/** return 0 if can't find the value with key */
	public float getFloat(Context context, String key) {
		float value = 0;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			value = settings.getFloat(key, 0);
		}
		return value;
	}

	/** remove a key-value pair from sharedPreferences, return true if succeed
	 * otherwise return false */
	public boolean clear(Context context, String key) {
		boolean ret = false;
		if (null != context) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			// Removing a key that is absent still commits and normally returns true.
			ret = settings.edit().remove(key).commit();
		}
		return ret;
	}

}
