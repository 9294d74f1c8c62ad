/*
 * Shows the new-meeting form: a date field prefilled with the construction time and editable
 * through DateTimePickDialogUtil, plus an add image that opens StudentListActivity for a result.
 * When that screen returns RESULT_OK with request code 1, the string extra "type" is stored in
 * result and initData appends one name row to the participant layout. Each successful return adds
 * another row, with no duplicate check, so picking the same entry twice lists it twice.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher.StudentListActivity;
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 新增会议
 * 
 */
public class AddMeetingActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_add;
	/**
	 * Shared between onActivityResult and initData; when a result arrives with null data it keeps
	 * its previous value, which is null before the first result.
	 */
	String result;
	private EditText add_date;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	Date curDate = new Date(System.currentTimeMillis());
	String currentDateTime = formatter.format(curDate);
	/**
	 * Set once at construction, so the picker always starts from the creation time rather than the
	 * field's current text.
	 */
	private String initEndDateTime = currentDateTime;
	private ImageView add_num;
	

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity_teacher_add_meeting);

		init();
	}

	public void init() {
		TextView tv = (TextView) this.findViewById(R.id.tv_common_title);
		tv.setText("新增会议");
		img_add = (ImageView) this.findViewById(R.id.img_add);
		add_date = (EditText) this.findViewById(R.id.add_date);
		img_add.setOnClickListener(this);
		add_date.setText(currentDateTime);
		add_num = (ImageView) this.findViewById(R.id.add_num);
		add_num.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.img_add) {
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					AddMeetingActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(add_date);
		} else if (i == R.id.add_num) {
				Intent intent = new Intent(this, StudentListActivity.class);
	            // Request code 1 must match the check in onActivityResult, or the returned value
	            // is never read.
	            startActivityForResult(intent,1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results carrying other request codes, and cancelled results, are ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				// The extra is read as Serializable and cast, so a non-String value would throw
				// ClassCastException.
				result = (String) data
						.getSerializableExtra("type");
			}
			CommonTool.showLog("result === " + result);
			initData(result);
		}
	}
	/**
	 * Inflates a new engaged-person item view on every call, puts the returned text into its
	 * name field and adds it to the participant list.
	 */
	public void initData(String result) {
		// With a null parent, the item root's layout_ attributes are dropped, and addView gives
		// the item the container's default layout params.
		View view = View.inflate(AddMeetingActivity.this,
				R.layout.layout_add_engaged_name_item, null);
		final TextView eName = (TextView) view
				.findViewById(R.id.add_engeged_name_text);
		TextView idText = (TextView) view.findViewById(R.id.add_engeged_id);
		// TextView treats null as empty text, so a null result still adds a blank row.
		eName.setText(result);
		((LinearLayout) findViewById(R.id.add_egaged_lay)).addView(view);
	}
}
