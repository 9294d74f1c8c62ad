package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.app.Activity;

import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;

import java.util.List;

/**
 * A student's registration steps as the front desk sees them; rows as in WelcomeListAdapter.
 */
public class WelcomeTeacherListAdapter extends WelcomeListAdapter {

	public WelcomeTeacherListAdapter(Activity context, List<ScheduleModel> list) {
		super(context, list);
	}
}
