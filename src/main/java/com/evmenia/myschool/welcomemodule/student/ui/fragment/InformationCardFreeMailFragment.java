/*
 * Collects a name, phone number and delivery address for mailing the information card, prefilled
 * from the arguments the reservation screen passes in. On submit it checks all three fields. If
 * each is filled it opens a new InformationCardReservationFragment with the values and appointment
 * mode "2"; otherwise it shows a toast and stays on the form.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

public class InformationCardFreeMailFragment extends WelcomeBaseFragment
		implements OnClickListener {

	private Button submit;
	private EditText mail_name, mail_phone, mail_address;

	private String studentName, telePhone, harverstAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_info_card_free_mail, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {

		// getArguments() is read without a null check, so this fragment must be created with a
		// bundle, although any of these keys may be absent and yield null.
		studentName = getArguments().getString("studentName");
		telePhone = getArguments().getString("telePhone");
		harverstAddress = getArguments().getString("harverstAddress");

		CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
				+ telePhone + " harverstAddress -- " + harverstAddress);

		setTitleText("免费邮寄");
		mail_phone = (EditText) view.findViewById(R.id.mail_phone);
		mail_name = (EditText) view.findViewById(R.id.mail_name);
		mail_address = (EditText) view.findViewById(R.id.mail_address);

		// A field is prefilled only when its argument passes isNotNull, so a missing key leaves
		// the layout's default text in place.
		if (StringTool.isNotNull(studentName)) {
			mail_name.setText(studentName);
		}
		if (StringTool.isNotNull(telePhone)) {
			mail_phone.setText(telePhone);
		}
		if (StringTool.isNotNull(harverstAddress)) {
			mail_address.setText(harverstAddress);
		}
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			InformationCardReservationFragment f = new InformationCardReservationFragment();
			Bundle bundle = new Bundle();
			boolean isSave = true;

			String nameStr = mail_name.getText().toString();
			String phoneStr = mail_phone.getText().toString();
			String addressStr = mail_address.getText().toString();

			// All three checks run even after one fails, so every empty field clears isSave, and
			// the partly filled bundle is then dropped.
			if (StringTool.isNotNull(nameStr)) {
				bundle.putString("studentName", nameStr);
			} else {
				isSave = false;
			}

			if (StringTool.isNotNull(phoneStr)) {
				bundle.putString("telePhone", phoneStr);
			} else {
				isSave = false;
			}

			if (StringTool.isNotNull(addressStr)) {
				bundle.putString("harverstAddress", addressStr);
			} else {
				isSave = false;
			}

			if (isSave) {
				// Mode "2" tells the reservation screen that free mail was chosen, and that screen
				// then shows the mail state marker.
				bundle.putString("appointmentMode", "2");
				changeContent(f, bundle);
			} else {
				UiTool.showToast(getActivity(), "请输入完整信息！");
			}
		}
	}

}
