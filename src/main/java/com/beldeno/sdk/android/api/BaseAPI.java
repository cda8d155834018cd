package com.beldeno.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.beldeno.sdk.android.manager.LocationService;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.ErrorMessage;
import com.beldeno.sdk.android.model.ModelResult;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.HttpConfig;
import com.beldeno.sdk.android.network.ImageWrapper;
import com.beldeno.sdk.android.network.ReqParam;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the API clients. A request runs on its own thread; its ModelResult reaches the callback
 * on the main thread. The body of a success is the bare JSON of the result, that of a failure
 * (status 400 and up) an ErrorMessage.
 */
public class BaseAPI {

	private static final String CACHED_DATE = "Cached-Date";
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private final AccountModel account;
	private boolean needAuthorize = true;
	private Type reqType;
	private final Map<String, String> reqHeaders = new HashMap<String, String>();

	public BaseAPI(AccountModel account) {
		this.account = account;
	}

	/** False leaves the account's token out, as for login and register. */
	public void setNeedAuthorize(boolean needAuthorize) {
		this.needAuthorize = needAuthorize;
	}

	/** Adds a header to the next request only. */
	protected void addReqHeader(String name, String value) {
		reqHeaders.put(name, value);
	}

	/** The type a list or map result is parsed into, for the next request that passes no class. */
	protected void setReqType(Type reqType) {
		this.reqType = reqType;
	}

	/**
	 * GET and DELETE send the parameters as the query, as given (callers encode text values
	 * themselves); PUT and POST send them as a JSON object, or the ReqParam's image as the body.
	 * type is a BaseVO.TYPE_* value. callback may be null.
	 */
	protected void startRequest(Context context, final String url, final ReqParam param,
			final HttpCallback callback, Class<?> clazz, final String method, final int type) {
		final Map<String, String> headers = new HashMap<String, String>(reqHeaders);
		reqHeaders.clear();
		if (HttpConfig.X_AUTH_KEY_VALUE != null) {
			headers.put(HttpConfig.X_AUTH_KEY, HttpConfig.X_AUTH_KEY_VALUE);
		}
		if (needAuthorize && account != null && account.getToken() != null) {
			headers.put(HttpConfig.X_AUTH_TOKEN, account.getToken());
		}
		BDLocation location = LocationService.getCurrentLocation();
		if (location != null) {
			headers.put(HttpConfig.X_LOCATION, location.getLatitude() + "," + location.getLongitude());
		}
		final Type resultType = clazz != null ? clazz : reqType;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ModelResult result = request(url, param, method, headers, resultType, type);
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(result);
						}
					});
				}
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private static ModelResult request(String url, ReqParam param, String method,
			Map<String, String> headers, Type resultType, int type) {
		ModelResult result = new ModelResult();
		try {
			byte[] body = null;
			String contentType = "application/json; charset=utf-8";
			ImageWrapper image = param.getImageWrapper();
			if (image != null) {
				body = image.getBytes();
				contentType = "image/" + image.getFormat();
			} else if ("GET".equals(method) || "DELETE".equals(method)) {
				StringBuilder query = new StringBuilder();
				for (Map.Entry<String, Object> p : param.getParams().entrySet()) {
					query.append(query.length() == 0 ? (url.contains("?") ? "&" : "?") : "&")
							.append(p.getKey()).append('=').append(p.getValue());
				}
				url += query;
			} else {
				body = GSON.toJson(param.getParams()).getBytes("UTF-8");
			}
			String base = System.getProperty(HttpConfig.BACKEND);
			if (base != null && base.length() > 0) {
				url = url.replaceFirst("^https?://", base + "/");
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			for (Map.Entry<String, String> h : headers.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
			String cachedDate = conn.getHeaderField(CACHED_DATE);
			if (cachedDate != null) {
				result.addHeader(CACHED_DATE, cachedDate);
			}
			if (code >= 400) {
				ErrorMessage error = GSON.fromJson(text, ErrorMessage.class);
				result.setSuccess(false);
				result.setError(error != null ? error : new ErrorMessage());
			} else if (type == BaseVO.TYPE_LIST) {
				result.setList((List<? extends BaseVO>) GSON.fromJson(text, resultType));
			} else if (type == BaseVO.TYPE_OBJECT || type == BaseVO.TYPE_MAP) {
				result.setObj(GSON.fromJson(text, resultType));
			}
		} catch (Exception e) {
			result.setSuccess(false);
			result.setError(new ErrorMessage());
		}
		return result;
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
