/*
 * Shows one selection read-only. onCreate reads the serialized Item and copies four of its fields
 * into the layout's text views. The screen makes no network call and sets no listener.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

/**
 * 评选活动详情 (student): the selection handed in as the Item extra "im": its title, time, content
 * and sign-ups.
 */
public class EventDetailsStudentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_student_event_details);
		// The caller must put the Item under exactly the key "im". Without it this is null, and
		// the first field read below throws.
		Item im = (Item) getIntent().getSerializableExtra("im");
		((TextView) findViewById(R.id.tv_common_title)).setText("活动详情");
		((TextView) findViewById(R.id.title)).setText(im.text_title);
		((TextView) findViewById(R.id.time)).setText(im.text_time);
		((TextView) findViewById(R.id.content)).setText(im.text_context);
		((TextView) findViewById(R.id.number)).setText(im.number);
	}
}
