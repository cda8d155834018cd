/*
 * Records a user's experience of a food at a restaurant. addExperience PUTs the text, price and
 * rating and gets back an Id. addExperienceImages attaches image ids to an experience id with
 * POST. addExperienceDone POSTs to ".../experience/{id}/update" with no callback.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.Id;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ReqParam;

import java.util.List;

public class ExperienceAPI extends BaseAPI {
	private static final String EXPERIENCE_URL = "https://api.tastebook.example"
			+ "/experience";
	private static final String EXPERIENCE_IMAGES_URL = "https://api.tastebook.example"
			+ "/experience/images";

	public ExperienceAPI(AccountModel accountModel) {
		super(accountModel);
	}

	public void addExperience(Context context, HttpCallback callback,
			int food_id, int restaurant_id, String experience, double price,
			float rate) {
		ReqParam param = new ReqParam();
		param.addParam("food_id", food_id);
		param.addParam("restaurant_id", restaurant_id);
		// The experience text goes to the server under the key "comment", not "experience".
		param.addParam("comment", experience);
		param.addParam("price", price);
		param.addParam("rate", rate);
		this.startRequest(context, EXPERIENCE_URL, param, callback, Id.class,
				"PUT", BaseVO.TYPE_OBJECT);
	}

	/**
	 * The experience id goes in the body under "id", next to the image id list.
	 */
	public void addExperienceImages(Context context, HttpCallback callback,
			int id, List<Integer> imageIds) {
		ReqParam param = new ReqParam();
		param.addParam("id", id);
		param.addParam("image_ids", imageIds);
		this.startRequest(context, EXPERIENCE_IMAGES_URL, param, callback,
				null, "POST", BaseVO.TYPE_NONE);
	}

	/**
	 * No callback is passed, so the caller learns nothing of success or failure.
	 */
	public void addExperienceDone(Context context, int id) {
		this.startRequest(context, EXPERIENCE_URL + "/" + id + "/update",
				new ReqParam(), null, null, "POST",
				BaseVO.TYPE_NONE);
	}
}
