package com.evmenia.myschool.corporation.utils;

import android.content.Context;

/**
 * Small view helpers.
 */
public class Util {

	/**
	 * dp to pixels at the screen's density, rounded.
	 */
	public static int dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
