/*
 * Keeps the logged-in account in SharePersistent under five keys: saveAccount writes them,
 * getAccount reads them back, clearAccount removes them, and isLogin looks only at the token. The
 * other helpers wrap SharePersistent, show a Chinese toast when a check fails, read package and
 * manifest data with null, "" or 0 fallbacks, and compute and format distances in metres for
 * Restaurant.calculateDistance and the lists.
 */
package com.beldeno.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import com.beldeno.sdk.android.model.AccountModel;

/**
 * Static helpers used across the app: account, preferences, toasts, network, distances, app
 * information.
 */
public class Util {
	private static final String TOKEN = "TOKEN";
	private static final String USER_NAME = "USER_NAME";
	private static final String USER_ID = "USER_ID";
	/** Also written directly by the profile screens when the user edits them. */
	private static final String NICK_NAME = "NICK_NAME";
	private static final String AVATAR_URL = "AVATAR_URL";

	public static void saveAccount(Context context, AccountModel account) {
		SharePersistent sp = SharePersistent.getInstance();
		sp.put(context, TOKEN, account.getToken());
		sp.put(context, USER_NAME, account.getUserName());
		sp.putInt(context, USER_ID, account.getUserId());
		sp.put(context, NICK_NAME, account.getNickName());
		sp.put(context, AVATAR_URL, account.getAvatarUrl());
	}

	/** Never null: when logged out it holds no token. */
	public static AccountModel getAccount(Context context) {
		SharePersistent sp = SharePersistent.getInstance();
		AccountModel account = new AccountModel();
		String token = sp.get(context, TOKEN);
		// An empty stored token becomes null, so callers can test getToken() against null. isLogin
		// uses the same emptiness check on the raw value.
		account.setToken(StringUtil.isEmpty(token) ? null : token);
		account.setUserName(sp.get(context, USER_NAME));
		account.setUserId(sp.getInt(context, USER_ID));
		account.setNickName(sp.get(context, NICK_NAME));
		account.setAvatarUrl(sp.get(context, AVATAR_URL));
		return account;
	}

	public static void clearAccount(Context context) {
		// Removes only these five keys, one at a time. Other preferences, such as switches, stay.
		for (String key : new String[] { TOKEN, USER_NAME, USER_ID, NICK_NAME, AVATAR_URL }) {
			SharePersistent.getInstance().clear(context, key);
		}
	}

	public static boolean isLogin(Context context) {
		// Only the token decides. A stored name or id without a token still counts as logged out.
		return !StringUtil.isEmpty(SharePersistent.getInstance().get(context, TOKEN));
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Tells the user when there is no connection. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		showToast(context, "网络不可用，请检查网络设置");
		return false;
	}

	/** True when the field is empty; the user is then shown the field's hint. */
	public static boolean emptyValidate(Context context, EditText editText) {
		// trim makes a field holding only spaces count as empty.
		if (editText.getText().toString().trim().length() > 0) {
			return false;
		}
		CharSequence hint = editText.getHint();
		// Falls back to a fixed message when the field has no hint.
		showToast(context, hint == null ? "内容不能为空" : hint.toString());
		editText.requestFocus();
		return true;
	}

	public static String getSharePersistent(Context context, String key) {
		return SharePersistent.getInstance().get(context, key);
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		SharePersistent.getInstance().put(context, key, value);
	}

	public static void clearSharePersistent(Context context, String key) {
		SharePersistent.getInstance().clear(context, key);
	}

	public static boolean getSharePersistentBoolean(Context context, String key, boolean defaultValue) {
		return SharePersistent.getInstance().getBoolean(context, key, defaultValue);
	}

	public static void saveSharePersistentBoolean(Context context, String key, boolean value) {
		SharePersistent.getInstance().putBoolean(context, key, value);
	}

	public static int getSharePersistentInt(Context context, String key) {
		return SharePersistent.getInstance().getInt(context, key);
	}

	public static void saveSharePersistentInt(Context context, String key, int value) {
		SharePersistent.getInstance().putInt(context, key, value);
	}

	/** A manifest meta-data value of the application, or null when it is missing. */
	public static String getApplicationMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data at all, and getString
			// gives null for a missing key.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Falls back to 0, as getAppVersionName falls back to "", when the package can't be found.
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Metres as "300m" or "1.2km"; "" when unknown (0 or less, or Double.MAX_VALUE). */
	public static String getDisplayDistance(double metres) {
		if (metres <= 0 || metres == Double.MAX_VALUE) {
			return StringUtil.EMPTY;
		}
		// Below 1000 the metres are cut, not rounded: 999.9 gives "999m" and 1234 gives "1.2km".
		// String.format uses the default locale, so the decimal mark may be a comma.
		return metres < 1000 ? (int) metres + "m" : String.format("%.1fkm", metres / 1000);
	}

	/** Great-circle distance in metres. */
	public static double getDistanceMetre(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Haversine formula with 6378137 m as the Earth's equatorial radius. For example, two
		// points one degree of latitude apart on one meridian give about 111319 m.
		return 6378137 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Tells the user when there is no SD card to keep photos on. */
	public static boolean sdcardEnable(Context context) {
		// Only MEDIA_MOUNTED passes; a card mounted read-only counts as no card.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		showToast(context, "请插入SD卡");
		return false;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The screen's dots per inch, e.g. "480". */
	public static String getDenity(Context context) {
		return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
	}
}
