/*
 * Screen that only inflates the empty layout, with no data loading or listeners of its own.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.os.Bundle;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class EmptyActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.empty);
	}

}
