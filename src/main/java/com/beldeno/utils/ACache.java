package com.beldeno.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A small disk cache in the app's cache folder: each key is one file holding a serialized list.
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	public void put(String key, List<?> value) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
			out.writeObject(new ArrayList<Object>(value));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The list stored under the key, or null when there is none. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getAsArrayTypeT(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (List<T>) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}
}
