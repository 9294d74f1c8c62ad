/*
 * Shows the manual add-course screen by inflating its layout; the activity has no other behavior.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.evmenia.myschool.R;

/**
 * 手动加课
 * 
 */
public class JoinClassActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_class);
	}

}
