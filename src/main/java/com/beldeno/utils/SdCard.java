package com.beldeno.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * file system
 */
public class SdCard {
	private static SdCard instance = null;
	/**
	 * Stays "" while storage is not mounted; getInstance builds the instance again until it is set.
	 */
	private String rootPath = "";
	public static final String APP_ROOT_DIR = "Beldeno/";
	public static final String IMAGE_DIR = "Beldeno/";
	public static final String UPADATE_DIR = "Beldeno/Update/";

	private SdCard() {
		if (exists()) {
			// Root is captured once storage is mounted; until then getInstance builds a new
			// instance on each call.
			rootPath = Environment.getExternalStorageDirectory().getPath();
		}
	}

	/** get the singletone */
	public static SdCard getInstance() {
		// Not synchronized, so concurrent first calls can build two instances.
		if (null == instance || StringUtil.isEmpty(instance.rootPath)) {
			instance = new SdCard();
		}
		return instance;
	}

	/** check whether external storage is mounted */
	public boolean exists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/** check the directory */
	public boolean exists(String path) {
		boolean ret = false;
		if (exists()) {
			File f = new File(rootPath, path);
			ret = f.exists();
		}
		return ret;
	}

	/** create a directory */
	public File createDir(String path) {
		if (exists()) {
			File dir = new File(rootPath, path);
			// Returns the directory when it exists already or is made now, null when it cannot be.
			if (dir.exists() || dir.mkdirs()) {
				return dir;
			}
		}
		return null;
	}

	public File createFile(String path) {
		if (exists()) {
			File file = new File(rootPath, path);
			if (file.exists()) {
				// An existing file is deleted first, so its old content never survives.
				file.delete();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return file;
		}
		return null;
	}

	/** get a file from sdcard */
	public File getFile(String path) {
		if (exists()) {
			return new File(rootPath, path);
		}
		return null;
	}

	/** delete a file */
	public void deleteFile(String filePath) {
		if (exists()) {
			File file = new File(rootPath, filePath);
			file.delete();
		}
	}
}
