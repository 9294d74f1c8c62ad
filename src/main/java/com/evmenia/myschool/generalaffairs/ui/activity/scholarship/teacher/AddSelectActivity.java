/*
 * Form for creating a selection event, with a type picker, three date fields, text inputs and a
 * reviewer list. initView binds the views, sets the first of three types as the default, and waits
 * until typeTv is laid out before building the drop-down, because its width sizes the popup. Each
 * date field opens the same date dialog, which writes "year-month-day" back into the tapped field.
 * The add icon starts StudentListActivity with request code 1. onActivityResult replaces persons
 * with the returned "names" list and shows their zhName values in personsTv.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.DatePickerDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.scholarship.StudentBean;

import java.util.ArrayList;

public class AddSelectActivity extends BaseActivity implements
		View.OnClickListener, CommonPopControl.OnDismiss {

	private TextView typeTv;
	private EditText titleEt; // 评选活动标题
	private TextView timeStartTv; // 评选开始的时间
	private TextView timeEndTv; // 评选结束的时间
	private TextView applyTimeStopTv; // 报名截至时间
	private EditText addressEt; // 评审地点
	private EditText personEt; // 联系人姓名
	private EditText phoneEt; // 联系人电话
	private EditText tipsEt; // 提示信息
	private TextView personsTv; // 评审人员
	private TextView release; // 发布

	private ImageView addPersonIv;
	private CommonPopControl typeControl;
	/**
	 * The popup is bound to this same array, so the position it reports indexes straight into it.
	 */
	private String[] types = { "助学金", "奖学金", "励志" };
	private ArrayList<StudentBean> names = new ArrayList<StudentBean>();
	private ArrayList<StudentBean> persons = new ArrayList<StudentBean>();
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_teacher_addselect);
		initView();
	}

	public void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("新增评选活动");
		typeTv = (TextView) findViewById(R.id.typeTv);
		timeStartTv = (TextView) findViewById(R.id.timeStartTv);
		timeEndTv = (TextView) findViewById(R.id.timeEndTv);
		applyTimeStopTv = (TextView) findViewById(R.id.applyTimeStopTv);
		personsTv = (TextView) findViewById(R.id.personsTv);
		release = (TextView) findViewById(R.id.release);
		titleEt = (EditText) findViewById(R.id.titleEt);
		addressEt = (EditText) findViewById(R.id.addressEt);
		personEt = (EditText) findViewById(R.id.personEt);
		phoneEt = (EditText) findViewById(R.id.phoneEt);
		tipsEt = (EditText) findViewById(R.id.tipsEt);
		addPersonIv = (ImageView) findViewById(R.id.addPersonIv);
		typeControl = new CommonPopControl(this, this);

		typeTv.setText(types[0]);

		// getWidth returns 0 before layout, so binding the popup waits for the first global layout
		// pass.
		ViewTreeObserver vto = typeTv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the popup is bound once and not again on
				// later layout passes.
				typeTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Half the pixel width is passed as is; for example, a width of 400 passes 200.
				int width = typeTv.getWidth() / 2;
				typeControl.bindCornerLayout(types,
						new CommonPopControl.OnItemClickLis() {
							@Override
							public void onItemClick(int position) {
								typeTv.setText(types[position]);
								typeControl.dismiss();
							}
						}, width);
			}
		});

		typeTv.setOnClickListener(this);
		timeStartTv.setOnClickListener(this);
		timeEndTv.setOnClickListener(this);
		applyTimeStopTv.setOnClickListener(this);
		release.setOnClickListener(this);
		addPersonIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.typeTv) {
			typeControl.showAsDropDown(typeTv);
		} else if (v.getId() == R.id.timeStartTv) {
			createTimeDialog(timeStartTv);
		} else if (v.getId() == R.id.timeEndTv) {
			createTimeDialog(timeEndTv);
		} else if (v.getId() == R.id.applyTimeStopTv) {
			createTimeDialog(applyTimeStopTv);
		} else if (v.getId() == R.id.release) {
			// 发布
		} else if (v.getId() == R.id.addPersonIv) { // 选取评审人员
			Intent intent = new Intent(this, StudentListActivity.class);
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * 获得日期选择状态对话框
	 */
	private void createTimeDialog(final TextView tv) {
		String date = tv.getText().toString();
		// When StringTool.isNotNull rejects the field text, an empty string is passed to the
		// dialog in its place.
		if (!StringTool.isNotNull(date)) {
			date = "";
		}
		DatePickerDialog dpD = new DatePickerDialog(this,
				R.style.Theme_Dialog_NoTitle, date, "请选择时间",
				new DatePickerDialog.DatePickerListener() {

					@Override
					public void onOKClick(String year, String month,
							String day) {
						// Year, month and day are joined exactly as the dialog supplies them; no
						// padding is added here.
						String time = year + "-" + month + "-" + day;
						tv.setText(time);
					}
				});
		UiTool.setDialog(this, dpD, Gravity.CENTER, -1, 0.9D, -1.0D);
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request 1 replaces persons. A cancelled pick keeps the earlier
		// selection.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// StudentListActivity must return an ArrayList<StudentBean> under "names", because
			// setPersons reads its size straight away.
			persons = (ArrayList<StudentBean>) data
					.getSerializableExtra("names");
			setPersons();
		}
	}

	public void setPersons() {
		String str = "";
		// Two or more names are joined with a space after each; for A and B the loop builds "A B
		// ". A single name is used as is, and an empty list clears the text.
		if (persons.size() > 1) {
			for (int i = 0; i < persons.size(); i++) {
				str = str + persons.get(i).zhName + " ";
			}
		} else if (persons.size() == 1) {
			str = persons.get(0).zhName;
		} else {
			str = "";
		}

		// trim drops the trailing space left by the multi-name loop.
		personsTv.setText(str.trim());
	}
}
