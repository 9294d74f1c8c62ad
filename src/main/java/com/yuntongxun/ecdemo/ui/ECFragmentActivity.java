package com.yuntongxun.ecdemo.ui;

import com.evmenia.common.BaseActivity;

/**
 * Base of the main screen (the tab host): a BaseActivity that can leave the app.
 */
public class ECFragmentActivity extends BaseActivity {

	/** Closes every screen of the app's task. */
	public void exitApp() {
		finishAffinity();
	}
}
