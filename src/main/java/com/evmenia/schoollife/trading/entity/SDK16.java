/*
 * Isolates the API 16 call View.postOnAnimation, which runs r on the next animation frame, so
 * callers can reach it behind a version check.
 */
package com.evmenia.schoollife.trading.entity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * 辅助类 适配API16以上的 类方法 引用
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	/**
	 * post一个Runnable
	 */
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
