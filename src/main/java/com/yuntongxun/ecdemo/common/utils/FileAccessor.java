package com.yuntongxun.ecdemo.common.utils;

import com.evmenia.common.BaApplication;
import com.evmenia.common.R;

/**
 * The IM app's credentials, kept as string resources (im_app_key, im_app_token).
 */
public class FileAccessor {

	public static String getAppKey() {
		return BaApplication.getContext().getString(R.string.im_app_key);
	}

	public static String getAppToken() {
		return BaApplication.getContext().getString(R.string.im_app_token);
	}
}
