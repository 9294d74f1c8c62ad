/*
 * Shows a two-tab help screen for users who cannot sign in: a tip tab with help text that depends
 * on the running package name, and a feedback tab with a three-field form. onCreate binds the
 * views, picks the tip text and field hints by exact package-name match, creates the network
 * handler and starts in tip mode. The tab labels switch modes through the shared listener. Each
 * mode swaps which of the tip and the form is visible and installs its own listener on the submit
 * button, so that button either closes the screen or validates and posts the form. A successful
 * post shows a toast and finishes the activity.
 */
package com.xn.evmenia.ui.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.xn.evmenia.R;

import java.util.HashMap;
import java.util.Map;

public class LoginErrorDialogActivity extends BaseActivity{

	private TextView btn_reg_close;	//关闭
	private TextView can_not_login;	//不能登陆
	private TextView question_feedback;	//问题反馈
	private LinearLayout feedback_lay;	//问题反馈布局
	private TextView btn_reg_submit; 	//提交登陆问题
	private EditText et_reg_phonenumber; //手机号码
	private EditText et_reg_sfz; //身份证
	private EditText et_reg_problem; //登陆问题
	
	private TextView can_not_login_tip;
	
	/**
	 * Set to true by showFeedbackMode and back to false by showCannotLoginMode.
	 */
	private boolean isCheckFeedback = false; 	//false 不能登陆 ; true 问题反馈 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView: Android rejects window features requested after content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_error);
		
		btn_reg_close = (TextView) findViewById(R.id.btn_reg_close);
		can_not_login = (TextView) findViewById(R.id.can_not_login);
		can_not_login_tip = (TextView) findViewById(R.id.can_not_login_tip);
		question_feedback = (TextView) findViewById(R.id.question_feedback);
		feedback_lay = (LinearLayout) findViewById(R.id.feedback_lay);
		btn_reg_submit = (TextView) findViewById(R.id.btn_reg_submit);
		et_reg_phonenumber = (EditText) findViewById(R.id.et_reg_phonenumber);
		et_reg_sfz = (EditText) findViewById(R.id.et_reg_sfz);
		
		// Only an exact package-name match gets tip text. Any other package gets an empty tip.
		if (StringTool.isNotNull(getPackageName()) && "com.xn.evmenia".equals(getPackageName())) {
			can_not_login_tip.setText("亲爱的用户，如果您登陆不了，您可以选择意见反馈，或者拨打咨询电话：55501234");
		} else if (StringTool.isNotNull(getPackageName()) && "com.rallelio.evmenia".equals(getPackageName())) {
			can_not_login_tip.setText("app登录账号、密码与统一身份认证平台账号、密码一致，统一身份认证平台账号、密码为重要的个人信息，如果忘记了密码，请携带个人有效身份证件去学校信息化中心找回，信息化中心地址：北校区：一办12楼，南校区：图书馆2楼。如要修改密码，请登录学校官网右上角统一身份认证平台修改，网址：http:\\/\\/portal.school.example \n");
		} else {
			can_not_login_tip.setText("");
		}
		
		// For these three packages the two fields take other inputs through their hints: the sfz
		// field asks for a student or staff number, and the phone field asks for an email.
		if (StringTool.isNotNull(getPackageName()) && ("com.rallelio.evmenia".equals(getPackageName()) || "com.wlxy.evmenia".equals(getPackageName()) || "com.xn.evmenia".equals(getPackageName()))) {
			et_reg_sfz.setHint("学号/教工号");
			et_reg_phonenumber.setHint("邮箱");
		}
		// Bound before the mode methods attach the submit listener, because the feedback-mode
		// submit reads this field.
		et_reg_problem = (EditText) findViewById(R.id.et_reg_problem);
		
		// Pre-fills the phone field even when the hint above asks for an email, so the user may
		// need to replace the value.
		et_reg_phonenumber.setText(CommonTool.getNumber(this));
		
		// handleError shows the failure toast only for a non-empty error string. handleMsg shows
		// the success toast and finishes after any message it receives, whatever its what code,
		// which closes the form.
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleError(String error) {
				if (StringTool.isNotNull(error)) {
					UiTool.showToast(LoginErrorDialogActivity.this, "提交登陆问题失败");
				}
			}

			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				UiTool.showToast(LoginErrorDialogActivity.this, "提交登陆问题成功");
				finish();
			}
		};
		
		// Starting in tip mode also gives btn_reg_submit its first click listener. Until this
		// runs, the button has none.
		showCannotLoginMode();
		
		//设置监听事件
		btn_reg_close.setOnClickListener(listener);
		can_not_login.setOnClickListener(listener);
		question_feedback.setOnClickListener(listener);
	}
	
	//-------------------------------------------点击事件--------------------------------------------//
	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_reg_submit) {
				if (!et_reg_phonenumber.getText().toString().trim().equals("") && !et_reg_sfz.getText().toString().trim().equals("") && !et_reg_problem.getText().toString().trim().equals("")) {
						String phonenumberStr = "请填写正确的手机号码";
						String sfzStr = "请填写正确的身份证号码";
						if (StringTool.isNotNull(getPackageName()) && ("com.rallelio.evmenia".equals(getPackageName()) || "com.wlxy.evmenia".equals(getPackageName()) || "com.xn.evmenia".equals(getPackageName()))) {
							sfzStr = "请填写邮箱资料";
							phonenumberStr = "请填写学号或者教工号";
						}
						
						CommonTool.showLog("phonenumberStr -- " + phonenumberStr);
						
						if (!StringTool.isNotNull(et_reg_sfz.getText().toString().trim())) {
							UiTool.showToast(LoginErrorDialogActivity.this, sfzStr);
						} else {
							
							
							if (StringTool.isNotNull(getPackageName()) && ("com.rallelio.evmenia".equals(getPackageName()) || "com.wlxy.evmenia".equals(getPackageName()) || "com.xn.evmenia".equals(getPackageName())) 
									&& !StringTool.ifEmail(et_reg_sfz.getText().toString().trim())) {
								UiTool.showToast(LoginErrorDialogActivity.this, "请填写正确的邮箱资料");
							} else {
								
								if (!StringTool.isPhone(et_reg_phonenumber.getText().toString().trim())) {
									UiTool.showToast(LoginErrorDialogActivity.this, phonenumberStr);
								} else {
									postProblemToServer();
								}
							}
						}
				} else {
					UiTool.showToast(LoginErrorDialogActivity.this, "请将信息填写完整");
				}
			} else if (v.getId() == R.id.btn_reg_close) {
				finish();
			} else if (v.getId() == R.id.can_not_login) {
				showCannotLoginMode();
			} else if (v.getId() == R.id.question_feedback) {
				showFeedbackMode();
			}
		}
	};
	
	/**
	 * 提交登陆问题
	 */
	private void postProblemToServer() {
		// The values are sent as typed, without trimming. currentSerial comes from the phone
		// field, card from the sfz field, and problem from the problem field.
		Map<String, String> params = new HashMap<String, String>();

		params.put("currentSerial", et_reg_phonenumber.getText().toString());
		params.put("card", et_reg_sfz.getText().toString());
		params.put("problem", et_reg_problem.getText().toString());
		// Queued through the inherited netConnect with what code 1. The reply goes to the handler
		// from onCreate, whose handleMsg ends the screen.
		NetParam netParam = new NetParam(this, "/appapi/submitResponse",
				params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	/**
	 * The mirror of showCannotLoginMode: it highlights the feedback tab, shows the form and
	 * replaces the submit listener with a validating one.
	 */
	private void showFeedbackMode() {
		isCheckFeedback = true;
		can_not_login.setBackgroundColor(Color.GRAY);
		question_feedback.setBackgroundColor(getResources().getColor(R.color.blue));

		can_not_login_tip.setVisibility(View.GONE);
		feedback_lay.setVisibility(View.VISIBLE);

		btn_reg_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three fields must hold non-blank trimmed text. For example, a blank problem
				// field shows the "fill in everything" toast below, and no request is sent.
				if (!et_reg_phonenumber.getText().toString().trim().equals("") && !et_reg_sfz.getText().toString().trim().equals("") && !et_reg_problem.getText().toString().trim().equals("")) {
						
						String phonenumberStr = "请填写正确的手机号码";
						String sfzStr = "请填写正确的身份证号码";
						
						// For the three listed packages, the toast texts are swapped to match the
						// repurposed fields.
						if (StringTool.isNotNull(getPackageName()) && ("com.rallelio.evmenia".equals(getPackageName()) || "com.wlxy.evmenia".equals(getPackageName()) || "com.xn.evmenia".equals(getPackageName()))) {
							phonenumberStr = "请填写邮箱资料";
							sfzStr = "请填写学号或者教工号";
						}
						
						CommonTool.showLog("et_reg_sfz --- " + et_reg_sfz.getText().toString().trim());
						CommonTool.showLog("et_reg_phonenumber --- " + et_reg_phonenumber.getText().toString().trim() + " is--" + StringTool.ifEmail(et_reg_phonenumber.getText().toString().trim()));
						
						// This check and the next one re-test fields that the guard above already
						// required to be non-blank, and only then check the email format.
						if (!StringTool.isNotNull(et_reg_sfz.getText().toString().trim())) {
							UiTool.showToast(LoginErrorDialogActivity.this, sfzStr);
						} else {
							
							if (!StringTool.isNotNull(et_reg_phonenumber.getText().toString().trim())) {
								UiTool.showToast(LoginErrorDialogActivity.this, phonenumberStr);
							} else if (StringTool.isNotNull(getPackageName()) && ("com.rallelio.evmenia".equals(getPackageName()) || "com.wlxy.evmenia".equals(getPackageName())) 
									&& !StringTool.ifEmail(et_reg_phonenumber.getText().toString().trim())) {
								UiTool.showToast(LoginErrorDialogActivity.this, "请填写正确的邮箱资料");
							} else {
								postProblemToServer();
							}
						}
				} else {
					UiTool.showToast(LoginErrorDialogActivity.this, "请将信息填写完整");
				}
			}
		});
	}
	
	private void showCannotLoginMode() {
		// Tip mode highlights can_not_login in blue and greys the feedback tab. showFeedbackMode
		// does the reverse.
		isCheckFeedback = false;
		question_feedback.setBackgroundColor(Color.GRAY);
		can_not_login.setBackgroundColor(getResources().getColor(R.color.blue));

		can_not_login_tip.setVisibility(View.VISIBLE);
		feedback_lay.setVisibility(View.GONE);
		
		// In tip mode the submit button only closes the screen. This replaces any submit listener
		// installed by showFeedbackMode.
		btn_reg_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
