/*
 * Holds the photo and pick helpers that other image tests use, and checks the gallery and the
 * single-image filter screen. photo inserts a row into Robolectric's MediaStore and reads back the
 * file path the store gave it. It may write a small JPEG there, and it registers an input stream
 * for the row's Uri, so the gallery sees only rows whose files exist. pick takes a host's open
 * photo popup through the gallery selection and the gallery filter screen, calling onPictureSaved
 * by hand once per photo.
 */
package com.beldeno.activities.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.images.filters.GalleryImageFilterActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	/** Adds a JPEG to the device's media store (its file only if written); returns the file. */
	public static File photo(String name, boolean written) throws IOException {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// insert returns the new row's Uri; querying its DATA column gives the path the file must
		// be written to.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		File file;
		try (Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			file = new File(c.getString(0));
		}
		if (written) {
			// The store's path may point into directories that don't exist yet, so they are
			// created before the write.
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				// A 40 by 30 bitmap compressed as JPEG at quality 90 gives a small but valid image
				// file.
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		// The supplier opens the file each time the Uri is read; for a file that was never written
		// it throws an IllegalStateException wrapping the FileNotFoundException.
		shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		return file;
	}

	/**
	 * With the photo menu open on the host: picks every gallery photo, then passes each through the
	 * filter screen. GPU rendering is missing here, so the picture the filter would save is handed to
	 * the screen as the renderer would hand it (the source file).
	 */
	public static void pick(Activity host, File... photos) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pick_from_lib).performClick();
		Activity gallery = Drive.next(host);
		GridView grid = (GridView) gallery.findViewById(R.id.album);
		// Taps every laid-out cell, which selects every photo the gallery shows.
		for (int i = 0; i < grid.getChildCount(); i++) {
			grid.getChildAt(i).findViewById(R.id.image).performClick();
		}
		Drive.item(gallery, R.string.finish);
		Drive.back(gallery, host);
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		// Reports an OpenGL ES 2.0 device configuration to the activity manager before the filter
		// screen starts.
		shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		GalleryImageFilterActivity filter = (GalleryImageFilterActivity) Drive.next(host);
		// Each photo takes one ok click followed by one saved picture; after the last one the
		// filter screen has to be finishing.
		for (File photo : photos) {
			filter.findViewById(R.id.ok).performClick();
			filter.onPictureSaved(Uri.fromFile(photo));
		}
		assertTrue(filter.isFinishing());
		Drive.back(filter, host);
	}

	@Test
	public void filterScreenGivenOnePictureReturnsItsFilteredCopy() throws Exception {
		File photo = photo("one.jpg", true);
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		// The filter screen gets the photo's file Uri as the intent data.
		ImageFilterActivity filter = Drive.start(ImageFilterActivity.class, new Intent().setData(Uri.fromFile(photo)));
		filter.findViewById(R.id.ok).performClick();
		filter.onPictureSaved(Uri.fromFile(photo));
		assertTrue(filter.isFinishing());
		// The result carries the saved picture's path in the string list imageUrls.
		assertEquals(Collections.singletonList(photo.getPath()), shadowOf(filter).getResultIntent().getStringArrayListExtra("imageUrls"));
	}

	@Test
	public void listsStoredJpegsOnlyAndReturnsTheTappedOnes() throws Exception {
		// gone.jpg has a row but no file, so a count of 2 shows that rows without a file are left
		// out.
		photo("gone.jpg", false);
		photo("dish.jpg", true);
		photo("dish2.jpg", true);
		GalleryActivity gallery = Drive.start(GalleryActivity.class, new Intent());
		GridView grid = (GridView) gallery.findViewById(R.id.album);
		assertEquals(2, grid.getAdapter().getCount());

		// Finishing with nothing selected returns nothing and keeps the gallery open.
		Drive.item(gallery, R.string.finish);
		assertFalse(gallery.isFinishing());
		// Tapping twice takes a photo back out of the selection.
		grid.getChildAt(0).findViewById(R.id.image).performClick();
		grid.getChildAt(1).findViewById(R.id.image).performClick();
		grid.getChildAt(0).findViewById(R.id.image).performClick();
		Drive.item(gallery, R.string.finish);
		// The taps were 0, 1, 0, so only item 1 is left in the selection, and it comes back as a
		// Uri under imageUris.
		ArrayList<Uri> picked = shadowOf(gallery).getResultIntent().getParcelableArrayListExtra("imageUris");
		assertEquals(1, picked.size());
		assertEquals(grid.getAdapter().getItem(1), picked.get(0));
		assertTrue(gallery.isFinishing());
	}
}
