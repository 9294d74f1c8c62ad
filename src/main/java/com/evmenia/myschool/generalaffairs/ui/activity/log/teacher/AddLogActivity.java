/*
 * Shows the new-log form with its date field prefilled with the current date and time; tapping the
 * add image opens DateTimePickDialogUtil for that field. The time string is formatted once, when
 * the activity instance is constructed, and that same string is also the picker's starting value.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 日志的添加
 * 
 */
public class AddLogActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_add;
	private EditText add_date;
	/**
	 * Field initializers run in declaration order before onCreate, so formatter must come before
	 * currentDateTime; the pattern gives a four-digit year, two-digit month and day, then 24-hour
	 * hours and minutes.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	Date curDate = new Date(System.currentTimeMillis());
	String currentDateTime = formatter.format(curDate);
	/**
	 * Fixed at construction, so the picker always opens at the moment the activity was created,
	 * not at the text the field holds now.
	 */
	private String initEndDateTime =currentDateTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity_teacher_add_log);
		
		init();
	}
	public void init(){
		TextView tv = (TextView)this.findViewById(R.id.tv_common_title);
		tv.setText("新增日志");
		img_add = (ImageView) this.findViewById(R.id.img_add);
		add_date = (EditText) this.findViewById(R.id.add_date);
		img_add.setOnClickListener(this);
		// Prefills the field with the string built when the instance was constructed.
		add_date.setText(currentDateTime);
	}


	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.img_add) {
			// A new picker is built on every tap.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					AddLogActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(add_date);
		}
	}
}
