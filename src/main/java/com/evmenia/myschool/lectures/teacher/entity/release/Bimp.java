package com.evmenia.myschool.lectures.teacher.entity.release;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture helpers for the publish screens: the pictures picked so far, and a picked file read
 * as a Bitmap no larger than 1000 px a side.
 */
public class Bimp {

	/** Pictures picked in the shared picture chooser; the screens check its size against their limit. */
	public static List<Bitmap> tempSelectBitmap = new ArrayList<Bitmap>();

	private static final int MAX_SIDE = 1000;

	/**
	 * Reads the file at path, halving its size until neither side is over 1000 px.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("not a picture: " + path);
		}
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("cannot read " + path);
		}
		return bitmap;
	}
}
