/*
 * Reads the display metrics from the context's resources to convert dp to pixels and to report the
 * screen size in pixels.
 */
package com.evmenia.myschool.score.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion for the score charts.
 */
public class ScreenUtils {

	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dp * density + 0.5f);
	}

	public static int getScreenW(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
