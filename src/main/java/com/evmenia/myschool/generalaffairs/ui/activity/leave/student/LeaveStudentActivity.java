/*
 * Entry screen for student leave: shows a fixed list of leave rules and two buttons, one opening
 * AddVacationActivity to start a new request and one opening PersonalLeaveActivity to view past
 * requests.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

/**
 * 学生请销假
 *
 */
public class LeaveStudentActivity extends BaseActivity implements View.OnClickListener{

	private ImageView add_leave;
	private LinearLayout query;
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.leave_activity_student_leave);
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("请销假");
		content = (TextView) findViewById(R.id.content);
		// The rules are fixed text set in code, not loaded from the server.
		content.setText("一. 3天以内的请假可以在APP上发起申请到辅导员处审批。\n"+
						"二. 3天以上，7天以内的请假需到辅导员处填写请假条，并报学院审批。\n" +
						"三. 7天以上，45天以下的请假需到辅导员处填写请假条，并报学生处审批。\n"+
						"四. 45天以上的请假需到教务处学籍科办理休学手续。\n"+
						"五. 所有请假学生必须在到校1天之内销假，迟到1天系统默认扣除1分，超过3天未销假直接按旷课处理。");

		add_leave = (ImageView) findViewById(R.id.add_leave);
		query = (LinearLayout) findViewById(R.id.query);

		add_leave.setOnClickListener(this);
		query.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.add_leave) {
			intent = new Intent(LeaveStudentActivity.this, AddVacationActivity.class);
			startActivity(intent);
		} else if (id == R.id.query) {
			intent = new Intent(LeaveStudentActivity.this, PersonalLeaveActivity.class);
			startActivity(intent);
		}
	}
}
