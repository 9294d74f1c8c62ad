package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.app.Activity;

import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;

import java.util.List;

/**
 * The step list in the step host's side panel; rows as in WelcomeListAdapter.
 */
public class WelcomeMainListAdapter extends WelcomeListAdapter {

	public WelcomeMainListAdapter(Activity context, List<ScheduleModel> list) {
		super(context, list);
	}
}
