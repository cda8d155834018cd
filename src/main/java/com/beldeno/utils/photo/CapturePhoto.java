package com.beldeno.utils.photo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.beldeno.utils.SdCard;

import java.io.File;

/**
 * Builds the camera intent and remembers the file the camera is told to write, so the caller can
 * read it back through getCurrentUri once the result arrives.
 */
public class CapturePhoto {
	private Uri currentUri;

	/** The camera is told to write a new JPEG in the app's image folder. */
	public Intent dispatchTakePictureIntent(int actionCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SdCard.getInstance().createDir(SdCard.IMAGE_DIR);
		File file = SdCard.getInstance().getFile(SdCard.IMAGE_DIR + "IMG_" + System.currentTimeMillis() + ".jpg");
		if (file != null) {
			currentUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, currentUri);
		}
		return intent;
	}

	public Uri getCurrentUri() {
		return currentUri;
	}
}
