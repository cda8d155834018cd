/*
 * Builds and sends dish-related HTTP requests through the inherited startRequest. Each method
 * builds a URL from a base constant plus ids, fills a ReqParam with named fields, and passes the
 * HTTP verb and the expected response shape. Single-object replies pass a model class with
 * BaseVO.TYPE_OBJECT. List replies pass null as the class and instead hand a Gson generic Type to
 * setReqType on this instance just before startRequest. Calls that expect no body use TYPE_NONE.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.Dish;
import com.beldeno.sdk.android.model.DishComment;
import com.beldeno.sdk.android.model.DishName;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.RestLite;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

import java.util.List;

public class DishAPI extends BaseAPI {

	/**
	 * Ends with a slash so ids and suffixes can be appended directly, e.g. dish 7 gives
	 * ".../dish/7" and its like call ".../dish/7/like".
	 */
	private static final String DISH_URL = "https://api.tastebook.example"
			+ "/dish/";

	/**
	 * 获取该用户评论过的菜品
	 */
	private static final String DISH_COMMENTED_URL = "https://api.tastebook.example"
			+ "/dish/commented/";

	/**
	 * 创建一个菜品评论，并且返回该评论个ID。
	 */
	private static final String DISH_COMMENT_URL = "https://api.tastebook.example"
			+ "/dish/comment/";

	/**
	 * 附近的饭店的列表
	 */
	private static final String DISH_NEARBY_URL = "https://api.tastebook.example"
			+ "/dish/nearby/";

	/**
	 * 获取有优惠券的饭店的列表
	 */
	private static final String DISH_COUPON_URL = "https://api.tastebook.example"
			+ "/restaurant/coupons";

	public DishAPI(AccountModel accountModel) {
		super(accountModel);
	}

	/**
	 * The id goes only in the path, so the ReqParam is empty; the reply is parsed as one Dish
	 * object.
	 */
	public void getDish(Context context, HttpCallback callback, int dishId) {
		String url = DISH_URL + dishId;
		startRequest(context, url, new ReqParam(), callback,
				Dish.class, "GET", BaseVO.TYPE_OBJECT);
	}

	/**
	 * PUT to the bare dish URL creates the dish, and the reply is parsed as an Id; restaurant_id
	 * ties the new dish to a restaurant.
	 */
	public void addDish(Context context, HttpCallback callback, String dishName,
			String desc, int restID) {
		ReqParam param = new ReqParam();
		param.addParam("name", dishName);
		param.addParam("description", desc);
		param.addParam("restaurant_id", restID);
		startRequest(context, DISH_URL, param, callback, Id.class,
				"PUT", BaseVO.TYPE_OBJECT);
	}

	/**
	 * The dish id travels in the body under "id" rather than in the path, and the reply is parsed
	 * as an Id for the new comment.
	 */
	public void addDishComment(Context context, HttpCallback callback,
			int dishId, String commentStr, float rate, List<Integer> image_ids) {
		ReqParam param = new ReqParam();
		param.addParam("id", dishId);
		param.addParam("body", commentStr);
		param.addParam("rate", rate);
		param.addParam("image_ids", image_ids);
		startRequest(context, DISH_COMMENT_URL, param, callback, Id.class,
				"PUT", BaseVO.TYPE_OBJECT);

	}

	/**
	 * Addresses the existing comment by appending its id to DISH_COMMENT_URL, e.g. 15 gives
	 * ".../dish/comment/15", and uses POST with no reply body, unlike the create call that PUTs to
	 * the bare URL.
	 */
	public void updateDishComment(Context context, HttpCallback callback,
			int dishCommentId, String commentStr, float rate,
			List<Integer> image_ids) {
		ReqParam param = new ReqParam();
		param.addParam("body", commentStr);
		param.addParam("rate", rate);
		param.addParam("image_ids", image_ids);

		startRequest(context, DISH_COMMENT_URL + dishCommentId, param,
				callback, null, "POST", BaseVO.TYPE_NONE);
	}

	/**
	 * Passes null as the callback, so the caller gets no result; the path is DISH_URL plus the
	 * comment id plus "/rate", e.g. comment 15 gives ".../dish/15/rate".
	 */
	public void modifyDishCommentRate(Context context, int dishCommentId,
			float rate) {
		ReqParam param = new ReqParam();
		param.addParam("rate", rate);
		startRequest(context, DISH_URL + dishCommentId + "/rate",
				param, null, null, "POST",
				BaseVO.TYPE_NONE);
	}

	/**
	 * Uses the same callback-less pattern with the suffix "/image", sending only the image id list
	 * in the body.
	 */
	public void addDishCommentImage(Context context, int dishCommentId,
			List<Integer> image_ids) {
		ReqParam param = new ReqParam();
		param.addParam("image_ids", image_ids);
		startRequest(context, DISH_URL + dishCommentId + "/image",
				param, null, null, "POST",
				BaseVO.TYPE_NONE);
	}

	/**
	 * Like and unlike are separate POST paths, not one path with different verbs.
	 */
	public void likeDish(Context context, HttpCallback callback, int dishId) {
		startRequest(context, DISH_URL + dishId + "/like", new ReqParam(),
				callback, null, "POST", BaseVO.TYPE_NONE);
	}

	public void unlikeDish(Context context, HttpCallback callback, int dishId) {
		startRequest(context, DISH_URL + dishId + "/unlike", new ReqParam(),
				callback, null, "POST", BaseVO.TYPE_NONE);
	}

	/**
	 * The restaurant path is built inline, e.g. restaurant 3 gives ".../restaurant/3/dishnames",
	 * and the list is read as DishName entries.
	 */
	public void getRestaurantDishNames(Context context, HttpCallback callback,
			int restId) {
		setReqType(new TypeToken<List<DishName>>() {
		}.getType());
		String url = "https://api.tastebook.example" + "/restaurant/"
				+ restId + "/dishnames";
		startRequest(context, url, new ReqParam(), callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	/**
	 * Only the page number is sent; each entry is parsed as RestLite.
	 */
	public void getNearbyRestDishes(Context context, HttpCallback callback,
			int page) {
		setReqType(new TypeToken<List<RestLite>>() {
		}.getType());
		ReqParam param = new ReqParam();
		param.addParam("page", page);
		startRequest(context, DISH_NEARBY_URL, param, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	/**
	 * Reads from the restaurant coupons path but uses the same paged RestLite list shape as the
	 * nearby call.
	 */
	public void getCouponRestDishes(Context context, HttpCallback callback,
			int page) {
		setReqType(new TypeToken<List<RestLite>>() {
		}.getType());
		ReqParam param = new ReqParam();
		param.addParam("page", page);
		startRequest(context, DISH_COUPON_URL, param, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	/**
	 * Paged GET whose entries are parsed as DishComment.
	 */
	public void getCommentedDishes(Context context, HttpCallback callback,
			int page) {
		setReqType(new TypeToken<List<DishComment>>() {
		}.getType());
		ReqParam param = new ReqParam();
		param.addParam("page", page);
		startRequest(context, DISH_COMMENTED_URL, param, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	public void getDishComments(Context context, HttpCallback callback,
			int dishId) {
		// Comments of a dish are read from DISH_URL plus the id plus "/comments", e.g. dish 42
		// gives ".../dish/42/comments".
		String url = DISH_URL + dishId + "/comments";
		// Entries are parsed as Experience, the same model FoodAPI uses for a food's experiences.
		setReqType(new TypeToken<List<Experience>>() {
		}.getType());
		ReqParam param = new ReqParam();
		startRequest(context, url, param, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}
}
