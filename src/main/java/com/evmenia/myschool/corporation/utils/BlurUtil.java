package com.evmenia.myschool.corporation.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture (the blurred header behind the user's avatar).
 */
public class BlurUtil {

	/**
	 * Returns a blurred copy of the bitmap: a box blur of the given radius, run across the rows and
	 * then down the columns. The source is left as it is.
	 */
	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blur(pix, tmp, w, h, radius, 1, w);
		blur(tmp, pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with its neighbours along one direction: lines of len pixels, step apart,
	 * lines lineStep apart.
	 */
	private static void blur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = in[base + k * step];
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
