/*
 * Two-field version of the card form for collecting the card at school. Name and phone are
 * prefilled from the "studentName" and "telePhone" extras and forwarded to
 * InfomationCardReservationActivity. initView runs from onCreate after setContentView, because it
 * looks up views by id. Submitting with either field empty shows a toast and keeps the screen
 * open.
 */
package com.evmenia.myschool.schoolinfomationcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

/**
 * 信息卡到校领取
 */
public class InformationCardSchoolReceiveActivity extends BaseActivity
		implements View.OnClickListener {

	private String studentName;
	private String telePhone;
	private EditText srev_phone;
	private EditText srev_name;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_card_school_receive);
		initView();
	}

	private void initView() {
		studentName = getIntent().getStringExtra("studentName");
		telePhone = getIntent().getStringExtra("telePhone");
		CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
				+ telePhone);
		((TextView) findViewById(R.id.tv_common_title)).setText("到校领取");
		srev_phone = (EditText) findViewById(R.id.srev_phone);
		srev_name = (EditText) findViewById(R.id.srev_name);
		// A null or empty extra leaves its field untouched.
		if (StringTool.isNotNull(studentName)) {
			srev_name.setText(studentName);
		}
		if (StringTool.isNotNull(telePhone)) {
			srev_phone.setText(telePhone);
		}
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int switchId = v.getId();
		if (switchId == R.id.submit) {
			Intent intent = new Intent(this,
					InfomationCardReservationActivity.class);
			// Both fields are checked before deciding, so a single toast covers any combination of
			// missing input.
			boolean isSave = true;
			String nameStr = srev_name.getText().toString();
			String phoneStr = srev_phone.getText().toString();
			if (StringTool.isNotNull(nameStr)) {
				intent.putExtra("studentName", nameStr);
			} else {
				isSave = false;
			}
			if (StringTool.isNotNull(phoneStr)) {
				intent.putExtra("telePhone", phoneStr);
			} else {
				isSave = false;
			}
			if (isSave) {
				// "1" marks collection at school, where the mail form sends "2". No address extra
				// is added on this path.
				intent.putExtra("appointmentMode", "1");
				startActivity(intent);
				finish();
			} else {
				UiTool.showToast(this, "请输入完整信息！");
			}
		}

	}

}
