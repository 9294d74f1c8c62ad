/*
 * Shows one student's sign-in detail screen for the counsellor. onCreate inflates the layout, then
 * initView sets the shared title bar text, and the title bar's back button closes the screen.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

/**
 * 默认辅导员查看状态  查看学生签到的详情
 * 
 * @title NightSighStudentDetailActivity
 * @package com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher
 */
public class NightSighStudentDetailActivity extends BaseActivity{
	private TextView nameText;
	private TextView classInfoText;
	private TextView stateText;
	private TextView messageText;//留言
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night_sigh_student_detail);
		initView();
	}
	
	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("宿舍管理");
	}

	/**
	 * Handles the back button in the shared title bar. A click from any other view id is ignored.
	 */
	@Override
	public void leftbuttonclick(View v) {
		if (v.getId() == R.id.common_back_btn)
			this.finish();
	}

}
