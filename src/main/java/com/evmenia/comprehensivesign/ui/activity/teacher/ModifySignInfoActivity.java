/*
 * Lets a teacher view one student's sign record for a course and change its attendance status.
 * onCreate reads the record id from the launching intent, builds a five-item status grid, and then
 * requests the record detail. The reply (handler code 2) fills the text fields and preselects a
 * grid cell. Submit reads the chosen label back from the chooseConditionConfig preferences, turns
 * it into a server status code and posts it (handler code 1). On a successful reply, a dialog's
 * button returns type and signId to the caller with RESULT_OK and closes the screen.
 */
package com.evmenia.comprehensivesign.ui.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.evmenia.comprehensivesign.entity.teacher.ModifySignBean;
import com.evmenia.comprehensivesign.ui.activity.student.MySignActivity;
import com.evmenia.comprehensivesign.ui.adapter.student.ChooseGridAdapter;
import com.evmenia.comprehensivesign.ui.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/****
 * 修改已签状态
 */
public class ModifySignInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView courseNameText;// 课程
	private TextView teacherNameText;// 老师
	private TextView addresText;// 地点
	private TextView timeText;// 时间
	private TextView signTimeText;// 签到时间
	private TextView signTypeText;// 签到类型
	private TextView submitBtn;// 提交按钮
	private GridView stateGrid;// 考勤状态
	private ChooseGridAdapter stateAdapter;
	/**
	 * Record id sent as id by both requests; it is null if the launching intent lacks the extra.
	 */
	private String id = "";
	/**
	 * Not used by either request; it is only passed back to the caller on success.
	 */
	private String signId = "";
	private SignDialog dialog;
	private SharedPreferences shared;
	/**
	 * Null until the detail request answers; initData and the mysign branch both check for it.
	 */
	private ModifySignBean signBean;
	// 出勤记录跳转确认标识符
	private int type = 5;// 完全错误的值 表示不跳转
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_sign_info);
		// initView must run first because it sets id, which getData sends.
		initView();
		getData();
	}

	private void initView() {
		// Only echoed back in the result intent; defaults to 5 when the caller passed no type.
		type = getIntent().getIntExtra("type", 5);
		id = getIntent().getStringExtra("id");
		signId = getIntent().getStringExtra("signId");
		// SubmitData reads the chosen status from these preferences under key modifyState, the
		// same key handed to the grid adapter.
		shared = getSharedPreferences("chooseConditionConfig",
				Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.tv_common_title)).setText("修改状态");
		dialog = new SignDialog(this, R.style.dialog);
		courseNameText = (TextView) findViewById(R.id.sign_course_name_text);
		teacherNameText = (TextView) findViewById(R.id.sign_teacher_text);
		addresText = (TextView) findViewById(R.id.sign_address_text);
		timeText = (TextView) findViewById(R.id.sign_time_text);
		signTimeText = (TextView) findViewById(R.id.signed_time_text);
		signTypeText = (TextView) findViewById(R.id.sign_type_text);

		submitBtn = (TextView) findViewById(R.id.sumbit_btn);
		submitBtn.setOnClickListener(this);

		stateGrid = (GridView) findViewById(R.id.state_choose_grid);
		// The list order fixes the grid positions: 0 出勤, 1 请假, 2 迟到, 3 未签, 4 旷课. initData's
		// preselection relies on these positions.
		ArrayList<String> stateList = new ArrayList<String>();
		stateList.add("出勤");
		stateList.add("请假");
		stateList.add("迟到");
		stateList.add("未签");
		stateList.add("旷课");
		stateAdapter = new ChooseGridAdapter(this, stateList, "modifyState");
		stateGrid.setAdapter(stateAdapter);
		stateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection is kept by the adapter; the Activity stores no index of its own.
				stateAdapter.changeState(position);
			}
		});
		// signBean is still null here, so this call sets nothing; the fields are filled when the
		// code 2 reply calls initData again.
		initData();
	}

	private void initData() {
		// Fields the server leaves empty keep whatever text the layout shows.
		if(signBean!=null){
			if(StringTool.isNotNull(signBean.subjectName)){
				courseNameText.setText(signBean.subjectName);
			}
			if(StringTool.isNotNull(signBean.teacherName)){
				teacherNameText.setText(signBean.teacherName);
			}
			if(StringTool.isNotNull(signBean.classRoom)){
				addresText.setText(signBean.classRoom);
			}
			if(StringTool.isNotNull(signBean.teachingTimeDepicts)){
				timeText.setText(signBean.teachingTimeDepicts);
			}
			if(StringTool.isNotNull(signBean.signTime)){
				signTimeText.setText(StringTool.stringTimeFormat(signBean.signTime));
			}
			// Sign types other than 1, 2 and 3 leave the label untouched.
			if(StringTool.isNotNull(signBean.signType)){
				if(signBean.signType.equals("1")){
					signTypeText.setText("蓝牙");
				}else if(signBean.signType.equals("2")){
					signTypeText.setText("数字");
				}else if(signBean.signType.equals("3")){
					signTypeText.setText("教师补签");
				}
			}
			// Maps the server status code to a grid position; for example, status 3 (leave)
			// selects position 1, 请假. Unknown codes select nothing.
			if(StringTool.isNotNull(signBean.signStatus)){
				if(signBean.signStatus.equals("0")){
					stateAdapter.changeState(3);
				}else if(signBean.signStatus.equals("1")){
					stateAdapter.changeState(0);
				}else if(signBean.signStatus.equals("2")){
					stateAdapter.changeState(2);
				}else if(signBean.signStatus.equals("3")){
					stateAdapter.changeState(1);
				}else if(signBean.signStatus.equals("4")){
					stateAdapter.changeState(4);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sumbit_btn) {
			SubmitData();
		}else if (v.getId() == R.id.mysign_btn) {
			Intent intent = new Intent(ModifySignInfoActivity.this,
					MySignActivity.class);
			if(signBean!=null){
				intent.putExtra("subjectName", signBean.subjectName);
			}
			startActivity(intent);
		}
	}

	/**
	 * Serves both requests; returnCode is the number given to NetParam: 1 for the status update, 2
	 * for the detail fetch.
	 */
	BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					// getString throws when isSuccess or message is absent. The catch below takes
					// it and shows a failure toast.
					String isSuccess = jsonObject.getString("isSuccess");
					CommonTool.showLog("isSuccess ---- " + isSuccess);
					// Only the string 1 counts as success; any other value falls through to the
					// message toast.
					if (StringTool.isNotNull(isSuccess)&&isSuccess.equals("1")) {
						dialog.initSignStateDialog("", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
										Intent intent = new Intent();
										// 将代码传回去
										intent.putExtra("type", type);
										intent.putExtra("signId", signId);
										setResult(RESULT_OK, intent);
										finish();
									}
								}, "修改成功");

						// 获取Dialog的window，修改Dialog的显示参数
						WindowManager windowManager = getWindowManager();
						Display display = windowManager.getDefaultDisplay();
						WindowManager.LayoutParams lp = dialog.getWindow()
								.getAttributes();
						lp.gravity = Gravity.CENTER;
						// Sizes the dialog to 80% of the screen width and 50% of its height; for
						// example, a 1080 by 1920 screen gives 864 by 960.
						lp.width = (int) (display.getWidth() * 0.8);
						lp.height = (int) (display.getHeight() * 0.5);
						dialog.getWindow().setAttributes(lp);
					dialog.show();
					}else{
						// An empty message shows no toast at all.
						if(StringTool.isNotNull(jsonObject.getString("message"))){
							UiTool.showToast(ModifySignInfoActivity.this,jsonObject.getString("message"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					UiTool.showToast(ModifySignInfoActivity.this, "修改失败");
				}
				break;
			case 2:
				// A reply that parses to null leaves initData with nothing to set.
				signBean = JsonTool.paraseObject(detail, ModifySignBean.class);
				initData();
				break;
			}
		}

		// Closes the progress opened by getData or SubmitData.
		public void handleFirst() {
			closeProgress();
		}
	};

	public void getData() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("id", id);
		NetParam netParam = new NetParam(this,
				"/coursesignapi/getStudentCourseSignDetail", params, handler,
				2);
		netConnect.addNet(netParam);
	}

	public void SubmitData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("id", id);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// devUuid carries the telephony device id.
		params.put("devUuid", tm.getDeviceId());
		String signStatusIndex = "";
		// Turns the saved label back into the server code, the inverse of initData's mapping; for
		// example, 请假 becomes 3. A missing or unknown label sends an empty signStatus.
		String signStatus = shared.getString("modifyState", "");
		if (StringTool.isNotNull(signStatus)) {
			if (signStatus.equals("出勤")) {
				signStatusIndex = "1";
			} else if(signStatus.equals("请假")){
				signStatusIndex = "3";
			} else if(signStatus.equals("迟到")){
				signStatusIndex = "2";
			} else if(signStatus.equals("未签")){
				signStatusIndex = "0";
			} else if(signStatus.equals("旷课")){
				signStatusIndex = "4";
			}
		}
		params.put("signStatus", signStatusIndex);
		NetParam netParam = new NetParam(this,
				"/coursesignapi/updateStudentCourseSignStatus", params,
				handler, 1);
		netConnect.addNet(netParam);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the success dialog so it does not outlive the Activity.
		if(dialog!=null){
			dialog.dismiss();
		}
	}
}
