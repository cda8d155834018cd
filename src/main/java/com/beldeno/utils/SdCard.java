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
	 * Stays "" when storage was not mounted at first use, so later paths then resolve relative to
	 * "" instead.
	 */
	private String rootPath = "";
	public static final String APP_ROOT_DIR = "Beldeno/";
	public static final String IMAGE_DIR = "Beldeno/";
	public static final String UPADATE_DIR = "Beldeno/Update/";

	private SdCard() {
		if (exists()) {
			// Root is captured once; if storage is mounted only after the singleton exists,
			// rootPath stays "".
			rootPath = Environment.getExternalStorageDirectory().getPath();
		}
	}

	/** get the singletone */
	public static SdCard getInstance() {
		// Not synchronized, so concurrent first calls can build two instances.
		if (null == instance) {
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
			if (!dir.exists()) {
				// Returns null both when the directory already exists and when creation fails.
				if (dir.mkdirs()) {
					return dir;
				}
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
			}
			// Returned even if createNewFile failed, so the file may not exist on disk.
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
