/*
 * Builds the restaurant and restaurant-series requests. Each method fills a ReqParam, derives a
 * URL from one of the base constants, and hands both to startRequest with an HTTP verb and a
 * result shape. Single results pass a model class with TYPE_OBJECT. List results pass null instead
 * and first set the element type through setReqType. Writes that return nothing use TYPE_NONE.
 * Adding a restaurant and posting comments also send source "Android".
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.DishLite;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.Restaurant;
import com.beldeno.sdk.android.model.RestaurantComment;
import com.beldeno.sdk.android.model.RestaurantLite;
import com.beldeno.sdk.android.model.RestaurantSeries;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

import java.net.URLEncoder;
import java.util.List;

public class RestaurantAPI extends BaseAPI {

	public RestaurantAPI(AccountModel mAccount) {
		super(mAccount);
	}

	/**
	 * This URL has no trailing slash, so callers add "/" before an id. The other base URLs that
	 * take a path segment already end in one.
	 */
	private static final String RESTAURANT_URL = "https://apiv2.dishspot.example/restaurant";
	private static final String RESTAURANT_URL_SERIES = "https://apiv2.dishspot.example/restaurant/series/";
	private static final String RESTAURANT_COMMENT_URL = "https://apiv2.dishspot.example/restaurant/comment";
	private static final String RESTAURANT_SERIES_COMMENT_URL = "https://apiv2.dishspot.example/restaurant/series/comment";
	private static final String RESTAURANT_IMAGES_URL = "https://apiv2.dishspot.example/restaurant/images";
	private static final String RESTAURANT_LIKE_URL = "https://apiv2.dishspot.example/restaurant/like/";
	private static final String RESTAURANT_SERIES_IMAGES_URL = "https://apiv2.dishspot.example/restaurant/series/images";
	private static final String RESTAURANT_BAIDU_URL = "https://apiv2.dishspot.example/restaurant/baidu/";
	private static final String RESTAURANT_NEARBY_URL = "https://apiv2.dishspot.example/restaurant/nearby/";
	
	public void addRestaurant(Context context, HttpCallback callback,
			String name, String phone, String phone2, String address, String city,
			String desc, double lat, double lng) {
		ReqParam param = new ReqParam();
		param.addParam("name", name);
		param.addParam("phone", phone);
		param.addParam("phone2", phone2);
		// The address goes out under the key "addr", and lng is added before lat.
		param.addParam("addr", address);
		param.addParam("city", city);
		param.addParam("desc", desc);
		param.addParam("lng", lng);
		param.addParam("lat", lat);
		param.addParam("source", "Android");
		startRequest(context, RESTAURANT_URL, param, callback, Id.class, "PUT", BaseVO.TYPE_OBJECT);
	}
	
	public void getRestaurant(Context context, HttpCallback callback, int restaurantID) {
		// For example, an id of 15 gives this base URL followed by "/15".
		String url = RESTAURANT_URL + "/" + restaurantID;
		ReqParam param = new ReqParam();
		startRequest(context, url, param, callback, Restaurant.class, "GET", BaseVO.TYPE_OBJECT);
	}
	
	public void getRestaurantSeries(Context context,
			HttpCallback callback, int restaurantSeriesId) {
		// The series base already ends in "/", so the id is appended directly.
		String url = RESTAURANT_URL_SERIES + restaurantSeriesId;
		ReqParam param = new ReqParam();
		startRequest(context, url, param, callback,
				RestaurantSeries.class, "GET", BaseVO.TYPE_OBJECT);
	}
	
	public void getRestaurantDishes(Context context, HttpCallback callback, int restaurantId) {
		// The element type must be set before startRequest because the class argument below is
		// null. Every list method here sets it again, since it is set on the instance rather than
		// passed with the request.
		setReqType(new TypeToken<List<DishLite>>() {}.getType());
		String url = RESTAURANT_URL + "/" + restaurantId + "/dishes";
		ReqParam param = new ReqParam();
		startRequest(context, url, param, callback, null, "GET", BaseVO.TYPE_LIST);
	}
	
	public void getRestaurantComments(Context context, HttpCallback callback, int restaurantId,
			int page) {
		ReqParam param = new ReqParam();
		// Only the page number is sent as a parameter; the restaurant id goes in the path, so id 7
		// gives the base URL followed by "/7/comments".
		param.addParam("page", page);
		String url = RESTAURANT_URL + "/" + restaurantId + "/comments";
		setReqType(new TypeToken<List<RestaurantComment>>() {}.getType());
		startRequest(context, url, param, callback, null, "GET", BaseVO.TYPE_LIST);
	}
	
	public void getRestaurantSeriesComments(Context context, HttpCallback callback,
			int restaurantSeriesId, int page) {
		ReqParam param = new ReqParam();
		param.addParam("page", page);
		// This uses the same layout as restaurant comments but under the series base, so id 3
		// gives the series base followed by "3/comments".
		String url = RESTAURANT_URL_SERIES + restaurantSeriesId + "/comments";
		setReqType(new TypeToken<List<RestaurantComment>>() {}.getType());
		startRequest(context, url, param, callback,
				null, "GET", BaseVO.TYPE_LIST);
	}
	
	/**
	 * Posts a rating and comment. The target, the name of what was commented, is sent as "target".
	 */
	public void commentRestaurant(Context context, HttpCallback callback,
			int restaurantId, String comment, float rate, String target) {
		ReqParam param = new ReqParam();
		// Unlike the read calls, the id goes in the body as "id" and the URL stays fixed.
		param.addParam("id", restaurantId);
		param.addParam("comment", comment);
		param.addParam("rate", rate);
		param.addParam("source", "Android");
		param.addParam("target", target);
		startRequest(context, RESTAURANT_COMMENT_URL, param, callback, Id.class, "PUT", BaseVO.TYPE_OBJECT);
	}
	
	public void commentRestaurantSeries(Context context, HttpCallback callback,
			int restaurantSeriesId, String comment, float rate, String target) {
		ReqParam param = new ReqParam();
		// The body matches commentRestaurant; only the URL differs.
		param.addParam("id", restaurantSeriesId);
		param.addParam("comment", comment);
		param.addParam("rate", rate);
		param.addParam("source", "Android");
		param.addParam("target", target);
		startRequest(context, RESTAURANT_SERIES_COMMENT_URL, param,
				callback, Id.class, "PUT", BaseVO.TYPE_OBJECT);
	}
	
	public void addRestaurantImages(Context context, HttpCallback callback,
			int restaurantId, List<Integer> ids) {
		ReqParam param = new ReqParam();
		param.addParam("id", restaurantId);
		// The whole id list is passed as a single parameter value, and ReqParam decides how it is
		// encoded.
		param.addParam("image_ids", ids);
		startRequest(context, RESTAURANT_IMAGES_URL, param, callback, null, "PUT", BaseVO.TYPE_NONE);
	}
	
	/**
	 * The series id is sent as "id".
	 */
	public void addRestaurantSeriesImages(Context context, HttpCallback callback,
			int restaurantSeriesId, List<Integer> ids) {
		ReqParam param = new ReqParam();
		param.addParam("id", restaurantSeriesId);
		param.addParam("image_ids", ids);
		startRequest(context, RESTAURANT_SERIES_IMAGES_URL, param,
				callback, null, "PUT", BaseVO.TYPE_NONE);
	}
	
	public void getNearbyRestaurants(Context context, HttpCallback callback, int page) {
		ReqParam param = new ReqParam();
		// Only the page is sent; the request carries no location.
		param.addParam("page", page);
		setReqType(new TypeToken<List<RestaurantLite>>() {}.getType());
		startRequest(context, RESTAURANT_NEARBY_URL, param, callback, null, "GET", BaseVO.TYPE_LIST);
	}
	
	public void getRestaurantsLike(Context context, HttpCallback callback,
			String keyword, int page) {
		ReqParam param = new ReqParam();
		param.addParam("page", page);
		setReqType(new TypeToken<List<RestaurantLite>>() {}.getType());
		String url = RESTAURANT_LIKE_URL;
		try {
			// URLEncoder turns the keyword into one path segment, so "hot pot" becomes "hot+pot".
			// If encoding throws, the request still goes to the like base URL with nothing
			// appended.
			url += URLEncoder.encode(keyword, "utf-8");
		} catch (Exception e) {
		}
		startRequest(context, url, param, callback, null, "GET", BaseVO.TYPE_LIST);
	}
	
	public void registerBaiduRestaurant(Context context, HttpCallback callback,
			String source_id) {
		// The source_id is appended as given, and the request carries no parameters.
		String url = RESTAURANT_BAIDU_URL + source_id;
		startRequest(context, url, new ReqParam(), callback,
				Id.class, "PUT", BaseVO.TYPE_OBJECT);
	}
}
