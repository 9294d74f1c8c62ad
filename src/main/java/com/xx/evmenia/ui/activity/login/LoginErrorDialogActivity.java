/*
 * Shows a form for reporting a login problem, with a phone number prefilled from the device, an ID
 * number and the problem text. Submit checks the three fields, then postProblemToServer queues one
 * request whose reply reaches the handler. Any reply passed to handleMsg shows a success toast and
 * closes the screen, while handleError shows a failure toast.
 */
package com.xx.evmenia.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.xx.evmenia.R;
import com.xx.evmenia.config.UriConfig;

import java.util.HashMap;
import java.util.Map;

public class LoginErrorDialogActivity extends BaseActivity {

	private Button btn_reg_close;
	private Button btn_reg_submit;
	private EditText et_reg_phonenumber;
	private EditText et_reg_sfz;
	private EditText et_reg_problem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_error);

		btn_reg_close = (Button) findViewById(R.id.btn_reg_close);
		btn_reg_submit = (Button) findViewById(R.id.btn_reg_submit);

		et_reg_phonenumber = (EditText) this
				.findViewById(R.id.et_reg_phonenumber);
		et_reg_sfz = (EditText) findViewById(R.id.et_reg_sfz);
		et_reg_problem = (EditText) findViewById(R.id.et_reg_problem);
		// Prefills the phone field with the device's own number as CommonTool.getNumber returns
		// it.
		et_reg_phonenumber.setText(CommonTool.getNumber(this));

		// Built before the click listeners are attached, so a submit always has this handler to
		// reply to.
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleError(String error) {
				// Only a non-empty error shows the toast, and super.handleError is not called, so
				// this override replaces the default error handling.
				if (StringTool.isNotNull(error)) {
					UiTool.showToast(LoginErrorDialogActivity.this, "提交登陆问题失败");
				}
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				// No return code is checked, so every reply that reaches handleMsg counts as
				// success.
				super.handleMsg(returnCode, detail);
				UiTool.showToast(LoginErrorDialogActivity.this, "提交登陆问题成功");
				finish();
			}
		};

		btn_reg_close.setOnClickListener(listener);
		btn_reg_submit.setOnClickListener(listener);

	}

	/**
	 * Initialised when the instance is constructed, so it already exists when onCreate attaches
	 * it.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reg_close:
				finish();
				break;
			case R.id.btn_reg_submit:
				// All three fields must be non-blank after trimming, and then the phone must pass
				// StringTool.isPhone; otherwise a toast names what to fix.
				if (!et_reg_phonenumber.getText().toString().trim().equals("")
						&& !et_reg_sfz.getText().toString().trim().equals("")
						&& !et_reg_problem.getText().toString().trim()
								.equals("")) {

					if (StringTool.isNotNull(et_reg_sfz.getText().toString()
							.trim())) {
						if (StringTool.isPhone(et_reg_phonenumber.getText()
								.toString().trim())) {
							postProblemToServer();
						} else {
							UiTool.showToast(LoginErrorDialogActivity.this,
									"请填写正确的手机号码");
						}
					} else {
						UiTool.showToast(LoginErrorDialogActivity.this,
								"请填写正确的身份证号码");
					}
				} else {
					UiTool.showToast(LoginErrorDialogActivity.this, "请将信息填写完整");
				}
				break;
			default:
				break;
			}
		}
	};

	private void postProblemToServer() {
		Map<String, Object> params = new HashMap<>();

		// Values are sent without the trim used in validation; the phone number goes under
		// currentSerial and the ID number under card.
		params.put("currentSerial", et_reg_phonenumber.getText().toString());
		params.put("card", et_reg_sfz.getText().toString());
		params.put("problem", et_reg_problem.getText().toString());

		NetParam netParam = new NetParam(this, UriConfig.LOGIN_SEND_NOTLOGIN,
				params, handler, 1);

		netConnect.addNet(netParam);
	}

}
