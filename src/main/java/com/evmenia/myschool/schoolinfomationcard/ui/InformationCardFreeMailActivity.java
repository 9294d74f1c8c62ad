/*
 * Collects a name, phone and delivery address for mailing the card, and hands them on to
 * InfomationCardReservationActivity. onCreate sets the layout, then initView reads three intent
 * extras, copies any non-empty ones into the edit fields and wires the submit button. onClick
 * reads the fields back. It starts the reservation screen only when all three are filled, and
 * marks the choice with appointmentMode "2".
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
 * 信息卡免费邮寄
 */
public class InformationCardFreeMailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Values arrive as extras keyed "studentName", "telePhone" and "harverstAddress", and the same
	 * keys are used when forwarding them.
	 */
	private String studentName;
	private String telePhone;
	private String harverstAddress;
	private EditText mail_phone;
	private EditText mail_name;
	private EditText mail_address;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_card_free_mail);
		initView();
	}

	private void initView() {
		studentName = getIntent().getStringExtra("studentName");
		telePhone = getIntent().getStringExtra("telePhone");
		harverstAddress = getIntent().getStringExtra("harverstAddress");
		CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
				+ telePhone + " harverstAddress -- " + harverstAddress);
		((TextView) findViewById(R.id.tv_common_title)).setText("免费邮寄");
		mail_phone = (EditText) findViewById(R.id.mail_phone);
		mail_name = (EditText) findViewById(R.id.mail_name);
		mail_address = (EditText) findViewById(R.id.mail_address);
		// A field is only overwritten when its extra passes StringTool.isNotNull, so a missing
		// extra leaves the layout's own text in place.
		if (StringTool.isNotNull(studentName)) {
			mail_name.setText(studentName);
		}
		if (StringTool.isNotNull(telePhone)) {
			mail_phone.setText(telePhone);
		}
		if (StringTool.isNotNull(harverstAddress)) {
			mail_address.setText(harverstAddress);
		}
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.submit) {
			Intent intent = new Intent(this,
					InfomationCardReservationActivity.class);
			// isSave starts true and any empty field clears it. All three checks still run, so one
			// toast covers any mix of missing fields.
			boolean isSave = true;
			String nameStr = mail_name.getText().toString();
			String phoneStr = mail_phone.getText().toString();
			String addressStr = mail_address.getText().toString();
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
			if (StringTool.isNotNull(addressStr)) {
				intent.putExtra("harverstAddress", addressStr);
			} else {
				isSave = false;
			}
			if (isSave) {
				intent.putExtra("appointmentMode", "2");
				startActivity(intent);
				// finish removes this form once the reservation screen has been started.
				finish();
			} else {
				UiTool.showToast(this, "请输入完整信息！");
			}
		}
	}

	public void titlebuttonclick(View v) {
		// Only the left_view title button closes the screen.
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}
}
