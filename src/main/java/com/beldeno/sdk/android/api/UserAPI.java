/*
 * Wraps the user endpoints: profile lookup, follower and following lists, follow and unfollow,
 * profile edits, tags and counts. Ids go in the path through String.format, and page numbers go in
 * the parameters. List calls set List<User> through setReqType before startRequest, because they
 * pass a null class. Object calls pass User or MyCounts with TYPE_OBJECT, and writes use
 * TYPE_NONE.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.MyCounts;
import com.beldeno.sdk.android.model.User;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

import java.util.List;

public class UserAPI extends BaseAPI {

	public UserAPI(AccountModel mAccount) {
		super(mAccount);
	}

	private static final String USER_URL = "https://apiv2.dishspot.example/user";
	private static final String USER_URL_DETAIL = "https://apiv2.dishspot.example/user/detail";
	private static final String USER_URL_TAG = "https://apiv2.dishspot.example/user/tag";
	private static final String USER_URL_FOLLOW = "https://apiv2.dishspot.example/user/follow";
	private static final String USER_URL_UNFOLLOW = "https://apiv2.dishspot.example/user/unfollow";
	private static final String USER_URL_COUNTS = "https://apiv2.dishspot.example/user/counts";
	
	public void getUserById(Context context, HttpCallback callback, int id) {
		ReqParam param = new ReqParam();
		// The %s format renders the int id in decimal, so id 42 gives USER_URL followed by "/42".
		String url = String.format("%s/%s", USER_URL, id);
		startRequest(context, url, param, callback, User.class, "GET", BaseVO.TYPE_OBJECT);
	}
	
	public void getUserFollows(Context context, HttpCallback callback, int id, int page) {
		ReqParam param = new ReqParam();
		param.addParam("page", page);
		// This follows the same id-in-path pattern with a "/follows" suffix. getUserFollowed below
		// differs only in its "/followed" suffix.
		String url = String.format("%s/%s/follows", USER_URL, id);
		setReqType(new TypeToken<List<User>>() {}.getType());
		startRequest(context, url, param, callback, null, "GET", BaseVO.TYPE_LIST);
	}
	
	public void getUserFollowed(Context context, HttpCallback callback, int id, int page) {
		ReqParam param = new ReqParam();
		param.addParam("page", page);
		String url = String.format("%s/%s/followed", USER_URL, id);
		setReqType(new TypeToken<List<User>>() {}.getType());
		startRequest(context, url, param, callback, null, "GET", BaseVO.TYPE_LIST);
	}
	
	public void follow(Context context, HttpCallback callback, int id) {
		ReqParam param = new ReqParam();
		String url = String.format("%s/%s", USER_URL_FOLLOW, id);
		// Follow and unfollow send no parameters: the target id is only in the path, and both use
		// POST.
		startRequest(context, url, param, callback, null, "POST", BaseVO.TYPE_NONE);
	}
	
	public void unfollow(Context context, HttpCallback callback, int id) {
		ReqParam param = new ReqParam();
		String url = String.format("%s/%s", USER_URL_UNFOLLOW, id);
		startRequest(context, url, param, callback, null, "POST", BaseVO.TYPE_NONE);
	}
	
	/**
	 * This overload sends every profile field including avatar_id. The overload below omits
	 * avatar_id entirely rather than sending a default value.
	 */
	public void detail(Context context, HttpCallback callback, String nickname,
			String gender, String signature, String birthday, int avatarId) {
		ReqParam param = new ReqParam();
		param.addParam("nickname", nickname);
		param.addParam("gender", gender);
		param.addParam("signature", signature);
		param.addParam("birthday", birthday);
		// Because avatarId is a primitive int, a value of 0 is still sent.
		param.addParam("avatar_id", avatarId);
		startRequest(context, USER_URL_DETAIL, param, callback, null, "PUT", BaseVO.TYPE_NONE);
	}
	
	public void detail(Context context, HttpCallback callback, String nickname,
			String gender, String signature, String birthday) {
		ReqParam param = new ReqParam();
		param.addParam("nickname", nickname);
		param.addParam("gender", gender);
		param.addParam("signature", signature);
		param.addParam("birthday", birthday);
		startRequest(context, USER_URL_DETAIL, param, callback, null, "PUT", BaseVO.TYPE_NONE);
	}
	
	public void addTag(Context context, HttpCallback callback, String value) {
		ReqParam param = new ReqParam();
		param.addParam("value", value);
		startRequest(context, USER_URL_TAG, param, callback, null, "PUT", BaseVO.TYPE_NONE);
	}
	
	public void getUserCounts(Context context, HttpCallback callback) {
		ReqParam param = new ReqParam();
		// There are no parameters and no id, so every call makes the same request and expects a
		// MyCounts object back.
		startRequest(context, USER_URL_COUNTS, param, callback,
				MyCounts.class, "GET", BaseVO.TYPE_OBJECT);
	}
}
