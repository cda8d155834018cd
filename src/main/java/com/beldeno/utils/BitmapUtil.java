package com.beldeno.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from Uris and resources, and saves bitmaps or views as JPEG files on the SD
 * card so other screens and apps can open them. Failures give null.
 */
public class BitmapUtil {

	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		return getBitmapFromUri(context, uri, 1);
	}

	/** Decodes every sampleSize-th pixel, e.g. 3 gives a third of the width. */
	public static Bitmap getBitmapFromUri(Context context, Uri uri, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return decode(context, uri, options);
	}

	/** Decoded at about the given width, never below it. */
	public static Bitmap getBitmapFromUriByWidth(Context context, Uri uri, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(context, uri, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = width > 0 ? Math.max(1, options.outWidth / width) : 1;
		return decode(context, uri, options);
	}

	public static Bitmap getBitmapFromResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Uri getUriFromBitmap(Context context, Bitmap bitmap) {
		SdCard sdCard = SdCard.getInstance();
		sdCard.createDir(SdCard.IMAGE_DIR);
		File file = sdCard.createFile(SdCard.IMAGE_DIR + System.currentTimeMillis() + ".jpg");
		if (file == null || bitmap == null) {
			return null;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return null;
		}
		return Uri.fromFile(file);
	}

	/** Draws the view as it is laid out now and saves it. */
	public static Uri getUriFromView(Context context, View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		Uri uri = getUriFromBitmap(context, bitmap);
		bitmap.recycle();
		return uri;
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}
}
