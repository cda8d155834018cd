/*
 * Uploads an image with PUT, either as a general photo or as an avatar. Both methods attach the
 * ImageWrapper to the ReqParam instead of adding form fields, put the format in the query string,
 * and parse the reply as an Image. They differ only in the endpoint.
 */
package com.beldeno.sdk.android.api;

import android.content.Context;

import com.beldeno.sdk.android.model.AccountModel;
import com.beldeno.sdk.android.model.BaseVO;
import com.beldeno.sdk.android.model.Image;
import com.beldeno.sdk.android.network.HttpCallback;
import com.beldeno.sdk.android.network.ImageWrapper;
import com.beldeno.sdk.android.network.ReqParam;

public class ImageAPI extends BaseAPI {
	private static final String IMAGE_URL_PHOTO = "https://api.tastebook.example"
			+ "/image/photo";
	private static final String IMAGE_URL_AVATAR = "https://api.tastebook.example"
			+ "/image/avatar";

	public ImageAPI(AccountModel accountModel) {
		super(accountModel);
	}

	public void addPhoto(Context context, HttpCallback callback, String format,
			ImageWrapper imageWrapper) {
		ReqParam param = new ReqParam();
		param.setImageWrapper(imageWrapper);
		// The format is appended by String.format without encoding, e.g. "jpg" gives
		// ".../image/photo?format=jpg".
		String add_image_url = IMAGE_URL_PHOTO
				+ String.format("?format=%s", format);
		startRequest(context, add_image_url, param, callback, Image.class,
				"PUT", BaseVO.TYPE_OBJECT);
	}

	public void addAvatar(Context context, HttpCallback callback,
			String format, ImageWrapper imageWrapper) {
		ReqParam param = new ReqParam();
		param.setImageWrapper(imageWrapper);
		// Same query building as addPhoto, on the avatar path, e.g. "png" gives
		// ".../image/avatar?format=png".
		String add_image_url = IMAGE_URL_AVATAR
				+ String.format("?format=%s", format);
		startRequest(context, add_image_url, param, callback, Image.class,
				"PUT", BaseVO.TYPE_OBJECT);
	}

}
