package com.evmenia.common.view.CommonSelectDialog;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, as the activity's display reports it.
 */
public class ScreenInfo {

	private final int width;
	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
