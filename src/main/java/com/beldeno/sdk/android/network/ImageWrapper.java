package com.beldeno.sdk.android.network;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A bitmap encoded in the given format ("jpeg" or "png"), ready to be sent as a request body.
 */
public class ImageWrapper {

	public enum ImageType {
		PHOTO, AVATAR
	}

	private final String format;
	private final byte[] bytes;

	public ImageWrapper(Context context, Bitmap bitmap, String format, ImageType type) {
		this.format = format;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress("png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG, 85, out);
		this.bytes = out.toByteArray();
	}

	public String getFormat() {
		return format;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
