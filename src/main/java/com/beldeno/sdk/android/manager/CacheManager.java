/*
 * File cache for URL responses in the app's external cache directory, one file per URL, named by
 * the MD5 of the URL string. The text and byte forms share the same file name. Read and write
 * failures are printed and swallowed, so a failed read yields null. getUrlIdentifier builds a
 * string a caller can use as the URL key.
 */
package com.beldeno.sdk.android.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.beldeno.utils.CryptUtil;
import com.beldeno.utils.FileUtils;
import com.beldeno.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class CacheManager {
	
	private static final Gson GSON = new Gson(); 
	
	/**
	 * 5 * 60 * 1000 = 300000 ms (five minutes) for Wi-Fi; the mobile value is 3600000 ms (one
	 * hour).
	 */
	public static final int CONFIG_CACHE_WIFI_TIMEOUT = 5 * 60 * 1000;
	public static final int CONFIG_CACHE_MOBILE_TIMEOUT = 60 * 60 * 1000;

	/**
	 * Keys come in the map's iteration order and a trailing "&" is kept: "u" with {a=1} gives
	 * "u?a=1&", and an empty map gives "u?".
	 */
	public static String getUrlIdentifier(String url, Map<String, String> params) {
		String urlReq = url + "?";
		for (String key : params.keySet()) {
			urlReq += key + "=" + params.get(key) + "&";
		}
		return urlReq;
	}

	public static <T> T getUrlCache(Context context, String url,
			Class<T> clazz) {
		// Returns null when nothing is cached or the text is empty; otherwise Gson parses it into
		// clazz.
		String result = getUrlCache(context,url);
		if(StringUtil.isEmpty(result)) {
			return null;
		}
		return GSON.fromJson(result, clazz);
	}
	
	public static String getUrlCache(Context context, String url) {
		if(StringUtil.isBlank(url)) {
			return null;
		}
		String result = null;
		File cacheDir = context.getExternalCacheDir();
		File target = new File(cacheDir, getCacheFileName(url));
		if (target.exists() && target.isFile()) {
			try {
				result = FileUtils.readTextFile(target);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static byte[] getUrlBytesCache(Context context, String url) {
		if(StringUtil.isEmpty(url)) {
			return null;
		}
		byte[] result = null;
		File cacheDir = context.getExternalCacheDir();
		File target = new File(cacheDir, getCacheFileName(url));
		if (target.exists() && target.isFile()) {
			try {
				result = FileUtils.readTextFileBytes(target);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void setUrlCache(Context context, String url, String data) {
		File cacheDir = context.getExternalCacheDir();
		File target = new File(cacheDir, getCacheFileName(url));
		try {
			FileUtils.writeTextFile(target, data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setUrlBytesCache(Context context, String url, byte[] data) {
		File cacheDir = context.getExternalCacheDir();
		File target = new File(cacheDir, getCacheFileName(url));
		try {
			FileUtils.writeTextFile(target, data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String getCacheFileName(String url) {
		return null != url ? CryptUtil.MD5(url) : null;
	}
	
	// 清空缓存目录
	public static void clearAllCacheFiles(Context context) {
		File cacheDir = context.getExternalCacheDir();
		try {
			for (File child : cacheDir.listFiles()) {
				Log.i("info", "child==========" + child.getName());
				child.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
