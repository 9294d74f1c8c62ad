/*
 * Collects a name and phone number for picking up the information card at school, prefilled from
 * arguments sent by the reservation screen. Submitting with both fields filled opens a new
 * InformationCardReservationFragment carrying them with appointment mode "1"; if either field is
 * empty, a toast asks for complete input.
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

/**
 * 到校领取
 * 
 */
public class InformationCardSchoolReceiveFragment extends
		WelcomeBaseFragment implements OnClickListener {

	private Button submit;
	private EditText srev_name, srev_phone;

	private String studentName, telePhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_info_card_school_receive,
				container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {

		// Arguments must be present; the reservation screen sends only a name and phone here, with
		// no address.
		studentName = getArguments().getString("studentName");
		telePhone = getArguments().getString("telePhone");

		CommonTool.showLog("studentName --- " + studentName + " telePhone -- "
				+ telePhone);

		setTitleText("到校领取");
		srev_phone = (EditText) view.findViewById(R.id.srev_phone);
		srev_name = (EditText) view.findViewById(R.id.srev_name);

		if (StringTool.isNotNull(studentName)) {
			srev_name.setText(studentName);
		}
		if (StringTool.isNotNull(telePhone)) {
			srev_phone.setText(telePhone);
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

			String nameStr = srev_name.getText().toString();
			String phoneStr = srev_phone.getText().toString();

			// Both checks always run, so either empty field blocks the move, and the partial
			// bundle is discarded.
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

			if (isSave) {
				// Mode "1" marks school pickup. No address key is set, so the reservation screen
				// keeps the address its bean loaded from the server.
				bundle.putString("appointmentMode", "1");
				changeContent(f, bundle);
			} else {
				UiTool.showToast(getActivity(), "请输入完整信息！");
			}
		}
	}

}
