/*
 * Tests the camera path of DishUploadActivity's image adder. The take-photo row refuses while
 * storage is not mounted; after that, each shot passes through the camera filter screen and its
 * file Uri is added to the adder in shot order. MediaScanner is registered under the MediaStore
 * authority so that the provider call the camera request makes gets an answer. shoot plays the
 * camera app by writing a JPEG to the EXTRA_OUTPUT Uri and delivering RESULT_OK. On the filter
 * screen, the cancel button labelled 再来一张 saves and returns for another shot, while ok saves and
 * finishes.
 */
package com.beldeno.activities.images.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.dish.DishUploadActivity;
import com.beldeno.widgets.ImageAdder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraImageFilterActivityTest {

	/** The device's media scanner as far as a camera request needs it: a file keeps its file Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Plays the camera app: writes the shot where it was asked to and answers OK. */
	private static Uri shoot(Activity host) throws Exception {
		// The camera request is the next started intent and must carry ACTION_IMAGE_CAPTURE.
		Intent camera = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The write goes to shot.getPath(), so the EXTRA_OUTPUT Uri must be a file Uri.
		try (FileOutputStream out = new FileOutputStream(new File(shot.getPath()))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data intent, so the screen has to take the shot from the
		// EXTRA_OUTPUT Uri it chose.
		shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		return shot;
	}

	@Test
	public void cameraNeedsStorageAndOneMoreShotKeepsCollectingUntilOk() throws Exception {
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		DishUploadActivity upload = Drive.start(DishUploadActivity.class, new Intent());
		ImageAdder adder = (ImageAdder) upload.findViewById(R.id.image_adder);
		// The adder's first child opens the photo popup whose take_photo row is clicked below.
		adder.getChildAt(0).performClick();
		View takePhoto = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.take_photo);
		takePhoto.performClick();
		// Without mounted storage the click only shows the SD-card toast and starts no camera.
		assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(upload).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The provider is registered before the second click, so the camera request can reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		takePhoto.performClick();

		Uri first = shoot(upload);
		CameraImageFilterActivity filter = (CameraImageFilterActivity) Drive.next(upload);
		assertEquals("再来一张", ((TextView) filter.findViewById(R.id.cancel)).getText().toString());
		// The "清爽" tile puts the gamma filter on the large picture.
		((LinearLayout) filter.findViewById(R.id.filters)).getChildAt(4).performClick();
		assertEquals(GPUImageGammaFilter.class,
				((GPUImageView) filter.findViewById(R.id.gpuimage)).getFilter().getClass());
		// No GPU renderer here: the saved picture is handed over as the renderer would.
		filter.findViewById(R.id.cancel).performClick();
		filter.onPictureSaved(first);
		// Returning to the upload screen lets it start the next camera request that shoot picks
		// up.
		Drive.back(filter, upload);

		Uri second = shoot(upload);
		CameraImageFilterActivity again = (CameraImageFilterActivity) Drive.next(upload);
		again.findViewById(R.id.ok).performClick();
		again.onPictureSaved(second);
		assertTrue(again.isFinishing());
		Drive.back(again, upload);
		// Both shots reach the adder, in the order they were taken.
		assertEquals(Arrays.asList(first, second), adder.getUris());
	}
}
