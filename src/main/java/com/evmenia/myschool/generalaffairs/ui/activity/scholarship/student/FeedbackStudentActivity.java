/*
 * Collects feedback on one item. onCreate shows the Item's title and wires the release button, and
 * onClick checks the text before closing the screen. Nothing is sent anywhere: a non-empty text
 * only shows a success toast and finishes.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

/**
 * 反馈 (student): feedback on the publicity handed in as the Item extra "im". The text is required.
 */
public class FeedbackStudentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This is a field because onClick reads it after onCreate has looked it up.
	 */
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_student_feedback);
		Item im = (Item) getIntent().getSerializableExtra("im");
		((TextView) findViewById(R.id.tv_common_title)).setText("反馈");
		((TextView) findViewById(R.id.title)).setText(im.text_title);
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.release).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.release) {
			// The text is trimmed first, so input of only spaces counts as empty and keeps the
			// screen open with a prompt.
			if (!StringTool.isNotNull(content.getText().toString().trim())) {
				UiTool.showToast(this, "请输入反馈内容");
				return;
			}
			// Reached only with non-empty text. The toast shows before finish, so it stays visible
			// after the screen closes.
			UiTool.showToast(this, "反馈成功");
			finish();
		}
	}
}
