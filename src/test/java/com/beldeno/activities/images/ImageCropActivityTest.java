/*
 * Checks that ImageCropActivity, given a photo's file Uri and the avatar crop type, saves the
 * cropped picture to an existing file and finishes with RESULT_OK and that file's Uri.
 */
package com.beldeno.activities.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.beldeno.Drive;
import com.beldeno.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

	@Test
	public void croppedPictureIsSavedAndReturned() throws Exception {
		// External storage is marked mounted before the photo is created and the crop screen
		// starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = GalleryActivityTest.photo("face.jpg", true);
		// As the photo menu sends a picked photo with cropType 0 (the profile's avatar).
		Intent intent = new Intent().setData(Uri.fromFile(photo)).putExtra("cropType", ImageCropActivity.IMAGE_CROP_TYPE_AVATAR);
		ImageCropActivity crop = Drive.start(ImageCropActivity.class, intent);
		// The image_crop menu item is what saves the crop and sets the result; there is no click
		// on the picture itself.
		Drive.item(crop, R.string.image_crop);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The result's data is a file Uri, so its path names the saved crop on disk.
		File saved = new File(shadowOf(crop).getResultIntent().getData().getPath());
		assertTrue(saved.exists());
		assertTrue(crop.isFinishing());
	}
}
