/*
 * Lets a student check in to a course by typing a four-digit code. The activity reads a
 * SignInfoBean from the "data" bundle extra, fills the course labels from it, and either enables
 * the sign button or shows an earlier check-in as done. On submit, the four one-character fields
 * are joined and compared locally with the bean's signNumber. A request carrying the device ID is
 * queued only when they match. The handler then shows the success panel or a failure dialog sized
 * to the screen.
 */
package com.evmenia.comprehensivesign.ui.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.student.SignInfoBean;
import com.evmenia.comprehensivesign.ui.view.SignDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数字签到
 */
public class NumberSignActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView courseNameText;// 课程名称
	private TextView timeText;// 授课时间
	private TextView teacherNameText;// 老师姓名
	private TextView addresText;// 课程地点
	/**
	 * The four fields each hold one digit of the code; checkSubmit requires exactly one character
	 * in each.
	 */
	private EditText firstInput;// 第一位输入
	private EditText secondInput;// 第二位输入
	private EditText thirdInput;// 第三位输入
	private EditText fourthInput;// 第四位输入
	private LinearLayout successLay;// 签到成功
	private TextView signSuccessTimeText;// 签到成功时间
	private TextView mySignBtn;// 我的签到
	private ImageButton signBtn;// 签到按钮

	/**
	 * Set once in initView from the launching intent and stays null if no "data" bundle was
	 * passed; initData skips all filling in that case.
	 */
	private SignInfoBean signBean;

	/**
	 * Reused for every failure response, so each use re-initialises its message before sizing and
	 * showing it.
	 */
	private SignDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_sign);
		initView();
	}

	/**
	 * Reports RESULT_OK to the launching screen before closing, whether or not a check-in
	 * happened.
	 */
	@Override
	public void leftbuttonclick(View view) {
		setResult(RESULT_OK);
		finish();
	}

	private void initView() {
		Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			signBean = (SignInfoBean) data.getSerializable("signBean");
		}
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("数字签到");
		dialog = new SignDialog(this, R.style.dialog);
		courseNameText = (TextView) findViewById(R.id.sign_course_name_text);
		teacherNameText = (TextView) findViewById(R.id.sign_teacher_text);
		addresText = (TextView) findViewById(R.id.sign_address_text);
		timeText = (TextView) findViewById(R.id.sign_time_text);
		firstInput = (EditText) findViewById(R.id.first_input);
		secondInput = (EditText) findViewById(R.id.second_input);
		thirdInput = (EditText) findViewById(R.id.third_input);
		fourthInput = (EditText) findViewById(R.id.forth_input);
		successLay = (LinearLayout) findViewById(R.id.sign_success_lay);
		signSuccessTimeText = (TextView) findViewById(R.id.sign_success_time);
		mySignBtn = (TextView) findViewById(R.id.mysign_btn);
		signBtn = (ImageButton) findViewById(R.id.sign_btn);
		// The fourth field has no watcher because there is no further field to move focus to.
		firstInput.addTextChangedListener(getTextWatcher(1));
		secondInput.addTextChangedListener(getTextWatcher(2));
		thirdInput.addTextChangedListener(getTextWatcher(3));

		signBtn.setOnClickListener(this);
		mySignBtn.setOnClickListener(this);
		initData();
	}

	/**
	 * Each label is set only when its bean field passes StringTool.isNotNull, so the layout's
	 * default text stays otherwise.
	 */
	private void initData() {
		if (signBean != null) {
			if (StringTool.isNotNull(signBean.subjectName)) {
				courseNameText.setText(signBean.subjectName);
			}
			if (StringTool.isNotNull(signBean.teacherName)) {
				teacherNameText.setText(signBean.teacherName);
			}
			if (StringTool.isNotNull(signBean.classRoom)) {
				addresText.setText(signBean.classRoom);
			}
			if (StringTool.isNotNull(signBean.teachingTimeDepicts)) {
				timeText.setText(signBean.teachingTimeDepicts);
			}
			if (!StringTool.isNotNull(signBean.signNumber)) {
				UiTool.showToast(this, "老师暂时未发起点到");
			}
			// isAvailable chooses the mode: "1" leaves the fields editable with the sign button
			// shown, and "0" displays a finished check-in; any other value changes nothing beyond
			// focusability.
			if (StringTool.isNotNull(signBean.isAvailable)) {
				firstInput.setFocusable(true);
				if (signBean.isAvailable.equals("1")) {
					signBtn.setVisibility(View.VISIBLE);
					signBtn.setOnClickListener(this);
				} else if (signBean.isAvailable.equals("0")) {
					if (StringTool.isNotNull(signBean.signNumber)
							&& signBean.signNumber.length() == 4) {
						firstInput
								.setText(signBean.signNumber.substring(0, 1));
						firstInput.setEnabled(false);
						secondInput.setText(signBean.signNumber.substring(1, 2));
						secondInput.setEnabled(false);
						thirdInput.setText(signBean.signNumber.substring(2, 3));
						thirdInput.setEnabled(false);
						fourthInput.setText(signBean.signNumber.substring(3, 4));
						fourthInput.setEnabled(false);
					}
					signBtn.setVisibility(View.GONE);
					successLay.setVisibility(View.VISIBLE);
					// Falls back to a fixed "signed in" label when the bean carries no sign time.
					if (StringTool.isNotNull(signBean.signTime)) {
						signSuccessTimeText.setText(signBean.signTime);
					} else {
						signSuccessTimeText.setText("已签到");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sign_btn) {
			SubmitData();
		} else if (v.getId() == R.id.mysign_btn) {
			Intent intent = new Intent(NumberSignActivity.this,
					MySignActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The entered code is checked against the bean's signNumber on the device, so a wrong code
	 * never reaches the network. Each failure path closes the progress indicator it opened.
	 */
	public void SubmitData() {
		if (!checkSubmit()) {
			UiTool.showToast(NumberSignActivity.this, "请输入四位签到数字");
		} else {
			showProgress();
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GlobalParams.getUserPassword());
			// 课程id
			params.put("id", signBean.id);
			// 输入的四位数字
			String inputNumber = firstInput.getText().toString()
					+ secondInput.getText().toString()
					+ thirdInput.getText().toString()
					+ fourthInput.getText().toString();

			if (StringTool.isNotNull(signBean.signNumber)) {
				// Only an exact string match is sent; the request goes to numberCourseSign with
				// handler tag 1, which handleMsg's case 1 picks up.
				if (inputNumber.equals(signBean.signNumber)) {
					params.put("signNumber", inputNumber);
					TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					// 手机唯一码
					String num = tm.getDeviceId();
					params.put("devUuid", num);
					NetParam netParam = new NetParam(NumberSignActivity.this,
							"/coursesignapi/numberCourseSign", params, handler,
							1);
					netConnect.addNet(netParam);
				} else {
					closeProgress();
					UiTool.showToast(NumberSignActivity.this, "请输入正确的四位签到数字");
				}
			} else {
				closeProgress();
				UiTool.showToast(NumberSignActivity.this, "老师暂时未发起点到");
			}
		}
	}

	/**
	 * All four fields are checked without stopping early; any field that is empty or has more than
	 * one character makes the result false.
	 */
	private boolean checkSubmit() {
		boolean isCheck = true;
		if (StringTool.isNotNull(firstInput.getText().toString())
				&& firstInput.getText().toString().length() == 1) {

		} else {
			isCheck = false;
		}
		if (StringTool.isNotNull(secondInput.getText().toString())
				&& secondInput.getText().toString().length() == 1) {

		} else {
			isCheck = false;
		}
		if (StringTool.isNotNull(thirdInput.getText().toString())
				&& thirdInput.getText().toString().length() == 1) {

		} else {
			isCheck = false;
		}
		if (StringTool.isNotNull(fourthInput.getText().toString())
				&& fourthInput.getText().toString().length() == 1) {

		} else {
			isCheck = false;
		}
		return isCheck;
	}

	/**
	 * Parses the JSON reply to the check-in request. isSuccess "1" hides the sign button and shows
	 * the formatted signTime. Any other non-empty value shows the server message, or a default
	 * text, in the dialog. If isSuccess is empty, a connection-failure dialog appears instead.
	 * Parse errors end in a toast.
	 */
	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					String isSuccess = jsonObject.getString("isSuccess");
					if (StringTool.isNotNull(isSuccess)) {
						UiTool.showToast(NumberSignActivity.this,
								jsonObject.getString("message"));
						if (isSuccess.equals("1")) {
							signBtn.setVisibility(View.GONE);
							successLay.setVisibility(View.VISIBLE);
							if (StringTool.isNotNull(jsonObject
									.getString("signTime"))) {
								signSuccessTimeText.setText(StringTool
										.stringTimeFormat(jsonObject
												.getString("signTime")));
							}
						} else {
							if (StringTool.isNotNull(jsonObject
									.getString("message"))) {
								dialog.initSignStateDialog(
										jsonObject.getString("message"),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										}, "签到失败");
							} else {
								dialog.initSignStateDialog("数字签到失败",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										}, "签到失败");
							}
							// The dialog is resized after it is initialised and before show: 0.8
							// of the screen width and 0.5 of the height, so a 1080x1920 display
							// gives an 864x960 dialog.
							WindowManager m = getWindowManager();
							Display d = m.getDefaultDisplay();
							WindowManager.LayoutParams p = dialog.getWindow()
									.getAttributes();
							p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
							p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
							dialog.getWindow().setAttributes(p); // 设置生效
							dialog.show();
						}
					} else {
						dialog.initSignStateDialog("服务器连接失败，请稍后重试",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								}, "签到失败");
						WindowManager m = getWindowManager();
						Display d = m.getDefaultDisplay();
						WindowManager.LayoutParams p = dialog.getWindow()
								.getAttributes();
						p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
						p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
						dialog.getWindow().setAttributes(p); // 设置生效
						dialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					UiTool.showToast(NumberSignActivity.this, "服务器连接失败，请稍后重试");
				}
				break;

			}
		}

		// Closes the progress indicator that SubmitData opened.
		@Override
		public void handleFirst() {
			closeProgress();
		}

	};

	/**
	 * index names the field the watcher is attached to, so one factory serves fields 1 to 3.
	 */
	private TextWatcher getTextWatcher(final int index) {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is 1 only when a single character is inserted, and then focus moves to the
				// next field. A deletion has count 0 and leaves focus where it is. A two-character
				// paste has count 2 and does not move it either.
				if (count == 1) {
					if (index == 1) {
						secondInput.requestFocus();
					} else if (index == 2) {
						thirdInput.requestFocus();
					} else if (index == 3) {
						fourthInput.requestFocus();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		return textWatcher;
	}
}
