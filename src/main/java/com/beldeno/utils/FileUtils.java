/*
 * Reads a whole file into memory through a 4 KB buffer, and writes a whole byte array in one call.
 * The String variants only convert with UTF-8 on the way. Each stream is closed in a finally
 * block, even when reading or writing throws.
 */
package com.beldeno.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole files; text is UTF-8.
 */
public class FileUtils {

	public static String readTextFile(File file) throws IOException {
		return new String(readTextFileBytes(file), "UTF-8");
	}

	public static byte[] readTextFileBytes(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream. A return of 0 also ends the loop, which
			// read(byte[]) gives only for a zero-length buffer.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static void writeTextFile(File file, String data) throws IOException {
		writeTextFile(file, data.getBytes("UTF-8"));
	}

	public static void writeTextFile(File file, byte[] data) throws IOException {
		// FileOutputStream truncates an existing file, so no old content survives past the new
		// data.
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
