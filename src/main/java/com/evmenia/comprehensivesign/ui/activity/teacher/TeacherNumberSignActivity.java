/*
 * Runs a teacher's number roll call for one course. The course is either passed in through the
 * intent, in which case a fresh code is requested, or it is whatever the server reports as the
 * current course. Every request goes through netConnect with the shared handler, and its request
 * code picks the branch in handleMsg: 1 submits, 2 loads the current course, 3 loads a code. Both
 * load paths end in initData, which fills the labels, spreads the code over four locked boxes, and
 * shows either the sign button or the success panel. signBean is the shared state: it is set from
 * the intent or from reply 2, updated by reply 3, and read on submit.
 */
package com.evmenia.comprehensivesign.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.teacher.TeacherNumberInfoBean;
import com.evmenia.comprehensivesign.ui.activity.student.MySignActivity;
import com.evmenia.comprehensivesign.ui.view.SignDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 教师数字点到界面
 */
public class TeacherNumberSignActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Course being signed. Its id is sent both with the random-number request and with the
	 * submission.
	 */
	private TeacherNumberInfoBean signBean;
	private TextView courseNameText;
	private TextView teacherNameText;
	private TextView addresText;
	private TextView timeText;

	/**
	 * Single-digit boxes, joined in the order first, second, third, fourth to form the submitted
	 * code.
	 */
	private EditText firstInput;
	private EditText secondInput;
	private EditText thirdInput;
	private EditText fourthInput;

	private ImageButton signBtn;

	private String signId ="";

	private TextView rightBtn;

	private SignDialog dialog;

	private LinearLayout successLay;
	private TextView signSuccessTimeText;

	private boolean isCurrentCOurse = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_number_sign);
		initView();
	}

	private void initView() {
		// A caller may pass a serialized TeacherNumberInfoBean under "signBean" inside a "data"
		// bundle. Without it, the current course is fetched instead.
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			signBean = (TeacherNumberInfoBean) bundle.getSerializable("signBean");
		}
		// Requests start before the views below are looked up. initData, which uses those views,
		// runs only from the handler.
		if (signBean != null) {
			isCurrentCOurse = false;
			getRandomData(signBean.id);
		} else {
			getData();
		}
		((TextView)findViewById(R.id.tv_common_title)).setText("数字点到");
		// Dialog used only for failed submissions.
		dialog = new SignDialog(this,R.style.dialog);
		courseNameText = (TextView)findViewById(R.id.sign_course_name_text);
		teacherNameText = (TextView)findViewById(R.id.sign_teacher_text);
		addresText = (TextView)findViewById(R.id.sign_address_text);
		timeText = (TextView)findViewById(R.id.sign_time_text);
		firstInput = (EditText)findViewById(R.id.first_input);
		secondInput = (EditText)findViewById(R.id.second_input);
		thirdInput = (EditText)findViewById(R.id.third_input);
		fourthInput = (EditText)findViewById(R.id.forth_input);

		successLay = (LinearLayout)findViewById(R.id.sign_success_lay);
		signSuccessTimeText = (TextView)findViewById(R.id.sign_success_time);

		signBtn = (ImageButton)findViewById(R.id.sign_btn);
		signBtn.setOnClickListener(this);
	}

	/**
	 * Each label is set only when its field is non-empty, so missing fields keep the layout's
	 * default text.
	 */
	private void initData(){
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
			// Only an exactly four-character code is split. For example, "4721" fills the boxes
			// with 4, 7, 2, 1, and the boxes are then disabled so the code can't be edited. Any
			// other length leaves the boxes untouched and editable.
			if (StringTool.isNotNull(signBean.randomNumber) && signBean.randomNumber.length() == 4) {
				firstInput.setText(signBean.randomNumber.substring(0, 1));
				secondInput.setText(signBean.randomNumber.substring(1, 2));
				thirdInput.setText(signBean.randomNumber.substring(2, 3));
				fourthInput.setText(signBean.randomNumber.substring(3, 4));

				firstInput.setEnabled(false);
				secondInput.setEnabled(false);
				thirdInput.setEnabled(false);
				fourthInput.setEnabled(false);
			}

			// "1" shows the sign button. "0" hides it and shows the success panel with sponsorTime
			// as stored, without formatting. Any other value changes neither.
			if (StringTool.isNotNull(signBean.isAvailable)) {
				if (signBean.isAvailable.equals("1")) {  //能签到
					signBtn.setVisibility(View.VISIBLE);
					signBtn.setOnClickListener(this);
				} else if (signBean.isAvailable.equals("0")){  // 不能签到
					signBtn.setVisibility(View.GONE);

					successLay.setVisibility(View.VISIBLE);

					if (StringTool.isNotNull(signBean.sponsorTime)) {
						signSuccessTimeText.setText(signBean.sponsorTime);
					}
				}
			}
		}
	}

	/**
	 * 获取当前课程数据
	 */
	public void getData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		// The token parameter is the stored user password. Request code 2 sends the reply to case
		// 2 of the handler.
		params.put("token", GlobalParams.getUserPassword());
		NetParam net = new NetParam(this, "/coursesignapi/getCurrentCourse", params, handler, 2);
		netConnect.addNet(net);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sign_btn) { // 提交签到
			SubmitData();
		} else if (v.getId() == R.id.mysign_btn) {
			Intent intent = new Intent(this,MySignActivity.class);
			if (signBean != null) {
				intent.putExtra("subjectName", signBean.subjectName);
			}
			startActivity(intent);
		}

		else if (v.getId() == R.id.saveTv) {
			Intent intent = new Intent(this,TeacherMySignActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 提交签到
	 */
	public void SubmitData(){
		// Expects signBean to be loaded already, since its id is sent with the code.
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("id", signBean.id);
		// Boxes holding 4, 7, 2, 1 give "4721". An empty box makes the string shorter.
		String number = firstInput.getText().toString() + secondInput.getText().toString()
				+ thirdInput.getText().toString() + fourthInput.getText().toString();
		params.put("randomNumber", number);
		NetParam net = new NetParam(this, "/coursesignapi/sponsorCourseSignByNumber", params, handler, 1);
		netConnect.addNet(net);
	}

	/**
	 * Shared by all three requests. handleFirst closes the progress indicator that each request
	 * opened.
	 */
	BaseHandler handler = new BaseHandler(this,false) {

		@Override
		public void handleMsg(int what, String detail) {
			switch (what) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					// getString throws when a key is absent. The exception is caught below and
					// only printed, so the screen stays as it was.
					String isSuccess = jsonObject.getString("isSuccess");
					CommonTool.showLog("isSuccess ---- " + isSuccess);
					if (StringTool.isNotNull(isSuccess) && isSuccess.equals("1")) {

						UiTool.showToast(TeacherNumberSignActivity.this, jsonObject.getString("message"));

						signBtn.setVisibility(View.GONE);
						successLay.setVisibility(View.VISIBLE);

						// Unlike initData, this formats sponsorTime through
						// StringTool.stringTimeFormat before showing it.
						if (StringTool.isNotNull(jsonObject.getString("sponsorTime"))) {
							signSuccessTimeText.setText(StringTool.stringTimeFormat(jsonObject.getString("sponsorTime")));
						}
					} else {
						// Shows the server's message if there is one, otherwise a generic
						// connection-failure text. Both dialogs use the same title and close on
						// click.
						if (StringTool.isNotNull(jsonObject.getString("message"))) {
							dialog.initSignStateDialog(jsonObject.getString("message"), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}, "签到失败");
						} else {
							dialog.initSignStateDialog("服务器连接失败，请稍后重试", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}, "签到失败");
						}
						// Centres the dialog at 80% of the display width and 50% of its height
						// before showing it. For example, a 1080×1920 display gives an 864×960
						// dialog.
						WindowManager windowManager = TeacherNumberSignActivity.this.getWindowManager();
				        Display display = windowManager.getDefaultDisplay();
				        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				            lp.gravity = Gravity.CENTER;
				            lp.width = (int)(display.getWidth() * 0.8); //设置宽度
				            lp.height = (int)(display.getHeight() * 0.5);
				            dialog.getWindow().setAttributes(lp);

							dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				CommonTool.showLog("detail------ " + detail);
				// A null parse means there is no roll call right now. The teacher is sent to
				// TeacherMySignActivity and this screen closes.
				signBean = JsonTool.paraseObject(detail,TeacherNumberInfoBean.class);
				if (signBean != null) {
					initData();
				} else {
					UiTool.showToast(TeacherNumberSignActivity.this, "当前时间暂无课程点到数据");
					Intent intent = new Intent(TeacherNumberSignActivity.this, TeacherMySignActivity.class);
					startActivity(intent);
					finish();
				}
				break;
				case 3:
					try {
						JSONObject jsonObject = new JSONObject(detail);
						// The new code goes into the existing bean and the screen is redrawn.
						// Nothing happens if the code is empty or no bean is loaded.
						String randomNumber = jsonObject.getString("randomNumber");
						if (StringTool.isNotNull(randomNumber)) {
							if (signBean == null) {
								return;
							}

							signBean.randomNumber = randomNumber;
							initData();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			default:
				break;
			}
		}

		@Override
		public void handNullMsg(int what) {
			super.handNullMsg(what);
			UiTool.showToast(TeacherNumberSignActivity.this, "当前时间暂无课程点到数据");
			Intent intent = new Intent(TeacherNumberSignActivity.this, TeacherMySignActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}
	};

	/**
	 * 向服务器获取随机数字
	 * @param id
	 */
	public void getRandomData(String id){
		// Uses request code 3, so the reply goes to the case that stores the code in signBean.
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("id", id);
		NetParam net = new NetParam(this, "/coursesignapi/generatorRandomNumber", params, handler, 3);
		netConnect.addNet(net);
	}

}
