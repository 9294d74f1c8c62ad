/*
 * Shows the join-class layout and nothing more; it has no logic beyond setting its content view.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.evmenia.myschool.R;

public class JoinClassActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_class);
	}


}
