/*
 * Wraps food, recipe and per-user food list endpoints on top of BaseAPI.startRequest. Each method
 * builds the URL from a slash-terminated base plus an id or an encoded string, fills a ReqParam,
 * and picks the verb and response shape. List endpoints pass a Gson Type to setReqType just before
 * starting, while single objects pass a model class. Like and unlike share one path, as do star
 * and unstar, differing only by POST versus DELETE. The cached-date overload of getFood adds a
 * "Cached-Date" header and then delegates to the plain getFood.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.Experience;
import com.beldeno.sdk.android.model.Food;
import com.beldeno.sdk.android.model.FoodLite;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.model.Place;
import com.beldeno.sdk.android.model.Recipe;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;
import com.beldeno.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FoodAPI extends BaseAPI {

	/**
	 * Ends with "/" so ids append directly: food 12 gives ".../food/12". The same base serves
	 * "/experiences", "/places" and the DELETE in deleteDish.
	 */
	private static final String FOOD_URL = "https://api.tastebook.example" + "/food/";

	private static final String FOOD_IMAGES_URL = "https://api.tastebook.example"
			+ "/food/images/";

	private static final String FOOD_AREA_URL = "https://api.tastebook.example"
			+ "/food/area/";

	private static final String FOOD_METERIAL_URL = "https://api.tastebook.example"
			+ "/food/material/";

	/**
	 * 喜欢美食
	 */
	private static final String FOOD_URL_LIKE = "https://api.tastebook.example"
			+ "/food/like/";

	/**
	 * 收藏美食
	 */
	private static final String FOOD_URL_STAR = "https://api.tastebook.example"
			+ "/food/star/";

	/**
	 * 收藏美食（附带评论）
	 */
	private static final String FOOD_URL_STARV2 = "https://api.tastebook.example"
			+ "/food/starv2/";

	/**
	 * 搜索美食
	 */
	private static final String FOOD_URL_SEARCH = "https://api.tastebook.example"
			+ "/food/search";
	/**
	 * 用户喜欢美食
	 */
	private static final String FOOD_URL_LIKED = "https://api.tastebook.example"
			+ "/food/user/liked";

	/**
	 * 用户收藏美食
	 */
	private static final String FOOD_URL_STARED = "https://api.tastebook.example"
			+ "/food/user/stared";

	/**
	 * 用户评论的美食
	 */
	private static final String FOOD_URL_COMMENTEDS = "https://api.tastebook.example"
			+ "/food/user/commented";

	/**
	 * 用户上传的美食
	 */
	private static final String FOOD_URL_UPLOADS = "https://api.tastebook.example"
			+ "/food/user/uploads";

	private static final String FOOD_URL_RECIPE = "https://api.tastebook.example"
			+ "/recipe/";

	private static final String FOOD_URL_RECIPE_LIKE = "https://api.tastebook.example"
			+ "/recipe/like/";

	public FoodAPI(AccountModel accountModel) {
		super(accountModel);
	}

	public void getFoodsByArea(Context context, HttpCallback callback,
			String area, int page) {
		try {
			ReqParam mParam = new ReqParam();
			mParam.addParam("page", page);
			setReqType(new TypeToken<List<FoodLite>>() {
			}.getType());
			// The area is URL-encoded as UTF-8 and appended as a path segment; an area that
			// StringUtil.isEmpty treats as empty appends nothing, leaving the bare
			// ".../food/area/".
			String url = FOOD_AREA_URL
					+ (StringUtil.isEmpty(area) ? "" : URLEncoder.encode(area,
							"utf-8"));
			startRequest(context, url, mParam, callback, null,
					"GET", BaseVO.TYPE_LIST);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run; if it does, nothing is sent and the callback gets no call from here.
			e.printStackTrace();
		}

	}

	public void getFood(Context context, HttpCallback callback, int foodId) {
		ReqParam param = new ReqParam();
		String url = FOOD_URL + foodId;
		startRequest(context, url, param, callback, Food.class,
				"GET", BaseVO.TYPE_OBJECT);
	}

	/**
	 * The header is added before delegating so it goes out with the GET; the long is turned into
	 * its decimal text, e.g. 1500 becomes "1500".
	 */
	public void getFood(Context context, HttpCallback callback, int foodId,
			long cachedDate) {
		addReqHeader("Cached-Date", String.valueOf(cachedDate));
		getFood(context, callback, foodId);
	}

	public void getFoodExperiences(Context context, HttpCallback callback,
			int foodId) {
		ReqParam param = new ReqParam();
		String url = FOOD_URL + foodId + "/experiences";
		setReqType(new TypeToken<List<Experience>>() {
		}.getType());
		startRequest(context, url, param, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	/**
	 * Name and material_ids are always sent, but story, alias and sources are added only when
	 * non-empty, so blanks are left out of the body; sources goes under the key "source".
	 */
	public void addFood(Context context, HttpCallback callback, String name,
			String story, String alias, String sources, List<Integer> materialIds) {
		ReqParam param = new ReqParam();
		param.addParam("name", name);
		if (!StringUtil.isEmpty(story)) {
			param.addParam("story", story);
		}
		if (!StringUtil.isEmpty(alias)) {
			param.addParam("alias", alias);
		}
		if (!StringUtil.isEmpty(sources)) {
			param.addParam("source", sources);
		}
		param.addParam("material_ids", materialIds);

		this.startRequest(context, FOOD_URL, param, callback, Id.class,
				"PUT", BaseVO.TYPE_OBJECT);

	}

	/**
	 * The food id goes in the body under "id" with the image ids, as a POST with no reply body.
	 */
	public void addFoodImages(Context context, HttpCallback callback, int id,
			List<Integer> imageIds) {
		ReqParam param = new ReqParam();
		param.addParam("id", id);
		param.addParam("image_ids", imageIds);
		this.startRequest(context, FOOD_IMAGES_URL, param, callback, null,
				"POST", BaseVO.TYPE_NONE);
	}

	/**
	 * The material id is appended to the material path, e.g. 5 gives ".../food/material/5", and
	 * the reply is a paged FoodLite list.
	 */
	public void getFoodByMaterial(Context context, HttpCallback callback,
			int materialId, int page) {
		String url = FOOD_METERIAL_URL + materialId;
		ReqParam param = new ReqParam();
		param.addParam("page", page);
		setReqType(new TypeToken<List<FoodLite>>() {
		}.getType());
		startRequest(context, url, param, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	public void likeFood(Context context, HttpCallback callback, int foodId) {
		ReqParam param = new ReqParam();
		String url = FOOD_URL_LIKE + foodId;
		startRequest(context, url, param, callback, null,
				"POST", BaseVO.TYPE_NONE);
	}

	/**
	 * Uses the same path as likeFood; only the DELETE verb reverses it.
	 */
	public void unlikeFood(Context context, HttpCallback callback, int foodId) {
		ReqParam param = new ReqParam();
		String url = FOOD_URL_LIKE + foodId;
		startRequest(context, url, param, callback, null,
				"DELETE", BaseVO.TYPE_NONE);
	}

	public void starFood(Context context, HttpCallback callback, int foodId) {
		ReqParam param = new ReqParam();
		String url = FOOD_URL_STAR + foodId;
		startRequest(context, url, param, callback, null,
				"POST", BaseVO.TYPE_NONE);
	}

	/**
	 * Unlike starFood, the food id goes in the body with a comment instead of in the path.
	 */
	public void starFoodV2(Context context, HttpCallback callback, int foodId,
			String comment) {
		ReqParam param = new ReqParam();
		param.addParam("food_id", foodId);
		param.addParam("comment", comment);
		startRequest(context, FOOD_URL_STARV2, param, callback, null,
				"POST", BaseVO.TYPE_NONE);
	}

	/**
	 * Uses the same path as starFood, with DELETE to remove the star.
	 */
	public void unstarFood(Context context, HttpCallback callback, int foodId) {
		ReqParam param = new ReqParam();
		String url = FOOD_URL_STAR + foodId;
		startRequest(context, url, param, callback, null,
				"DELETE", BaseVO.TYPE_NONE);
	}

	public void searchFood(Context context, HttpCallback callback,
			String keyword, int page) {
		try {
			ReqParam mParam = new ReqParam();
			// The keyword is URL-encoded as UTF-8 before being put under "like"; an empty keyword
			// sends "" instead.
			mParam.addParam("like", StringUtil.isEmpty(keyword) ? "" : URLEncoder.encode(
					keyword, "utf-8"));
			mParam.addParam("page", page);
			setReqType(new TypeToken<List<FoodLite>>() {
			}.getType());
			startRequest(context, FOOD_URL_SEARCH, mParam, callback, null,
					"GET", BaseVO.TYPE_LIST);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The liked, stared, commented and uploads lists share one shape: a paged GET returning
	 * FoodLite entries, differing only in URL.
	 */
	public void getLikedFood(Context context, HttpCallback callback,
			int page) {
		ReqParam mParam = new ReqParam();
		mParam.addParam("page", page);
		setReqType(new TypeToken<List<FoodLite>>() {
		}.getType());
		startRequest(context, FOOD_URL_LIKED, mParam, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	public void getStaredFood(Context context, HttpCallback callback,
			int page) {
		ReqParam mParam = new ReqParam();
		mParam.addParam("page", page);
		setReqType(new TypeToken<List<FoodLite>>() {
		}.getType());
		startRequest(context, FOOD_URL_STARED, mParam, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	public void getCommentedsFood(Context context, HttpCallback callback,
			int page) {
		ReqParam mParam = new ReqParam();
		mParam.addParam("page", page);
		setReqType(new TypeToken<List<FoodLite>>() {
		}.getType());
		startRequest(context, FOOD_URL_COMMENTEDS, mParam, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	public void getUploadsFood(Context context, HttpCallback callback,
			int page) {
		ReqParam param = new ReqParam();
		param.addParam("page", page);
		setReqType(new TypeToken<List<FoodLite>>() {
		}.getType());
		startRequest(context, FOOD_URL_UPLOADS, param, callback, null,
				"GET", BaseVO.TYPE_LIST);
	}

	/**
	 * Sends DELETE to the food path built from FOOD_URL, e.g. food 12 gives ".../food/12".
	 */
	public void deleteDish(Context context, HttpCallback callback, int foodId) {
		ReqParam param = new ReqParam();
		String url = FOOD_URL + foodId;
		startRequest(context, url, param, callback, null,
				"DELETE", BaseVO.TYPE_NONE);
	}

	/**
	 * Recipes live under their own base, e.g. recipe 4 gives ".../recipe/4", and the reply is
	 * parsed as one Recipe.
	 */
	public void recipe(Context context, HttpCallback callback, int recipeId) {
		String url = FOOD_URL_RECIPE + recipeId;
		startRequest(context, url, new ReqParam(), callback, Recipe.class,
				"GET", BaseVO.TYPE_OBJECT);
	}

	public void recipeLike(Context context, HttpCallback callback, int recipeId) {
		startRequest(context, FOOD_URL_RECIPE_LIKE + recipeId, new ReqParam(),
				callback, null, "POST",
				BaseVO.TYPE_NONE);
	}

	/**
	 * Lists the places for a food from ".../food/{id}/places" as Place entries.
	 */
	public void foodPlaces(Context context, HttpCallback callback, int foodId) {
		String url = FOOD_URL + foodId + "/places";
		setReqType(new TypeToken<List<Place>>() {
		}.getType());
		startRequest(context, url, new ReqParam(), callback, null,
				"GET", BaseVO.TYPE_LIST);
	}
}
