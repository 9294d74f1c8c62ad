package com.yuntongxun.ecdemo.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.evmenia.common.CommonTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a shown picture into the device's pictures folder.
 */
public class BitmapUtil {

	/**
	 * Writes the bitmap as a JPEG named after the last part of its URL and returns the file's path, or null if it could not be written.
	 */
	public static String saveBitmapToLocal(String url, Bitmap bitmap) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (name.length() == 0) {
			name = String.valueOf(System.currentTimeMillis());
		}
		if (!name.toLowerCase().endsWith(".jpg")) {
			name = name + ".jpg";
		}
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			CommonTool.showLog("saveBitmapToLocal " + e.getMessage());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return file.getAbsolutePath();
	}
}
