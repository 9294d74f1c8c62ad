/*
 * Shows the general affairs screen by inflating its layout after BaseActivity's onCreate runs,
 * with no handlers of its own.
 */
package com.evmenia.myschool.generalaffairs.ui.activity;

import android.os.Bundle;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class GeneralAffairsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_generalaffairs);
	}
}
