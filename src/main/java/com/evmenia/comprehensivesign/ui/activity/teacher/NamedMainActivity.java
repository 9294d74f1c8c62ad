/*
 * Shows a teacher the latest course sign summary: course, teacher, room, time and the number of
 * students in each attendance status. onCreate sets up the views from the launching intent and
 * then requests the summary with signId; the reply fills the labels through initData. Tapping a
 * count block opens TeacherSignNumActivity with the summary's id and a status code from 0 to 4.
 * When the server has no summary, either as an empty {} body or a null reply, the screen shows a
 * toast, opens TeacherMySignActivity and finishes.
 */
package com.evmenia.comprehensivesign.ui.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evmenia.comprehensivesign.entity.teacher.TeacherSignInfoBean;

import java.util.HashMap;
import java.util.Map;

/****
 * 点到主页面
 */
public class NamedMainActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView addresText;// 地点
	private TextView courseNameText;// 课程
	private TextView signedNumText;// 已点
	private TextView unsignNumText;// 未点
	private TextView lateNumText;// 迟到
	private TextView loseNumText;// 旷课
	private TextView holidayNumText;// 请假
	private TextView rightBtn;// 我的点到
	private RelativeLayout unsignLay;//未签点到
	private RelativeLayout signedLay;//已点到
	private RelativeLayout lateLay;//迟到
	/**
	 * Bound to holiday_lay, the leave block.
	 */
	private RelativeLayout loseLay;//请假
	/**
	 * Bound to lose_lay, the absent block.
	 */
	private RelativeLayout totalLay;//旷课
	private TextView timeText;// 时间
	private TextView teacherNameText;// 老师
	private LinearLayout numberSignLay;
	/**
	 * Sent as id by getData; it is null when the intent lacks the extra.
	 */
	private String signId = "";
	/**
	 * Null until the summary reply parses; the click handlers then send its id as signId.
	 */
	private TeacherSignInfoBean signBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_named_main);
		initView();
		getData();
	}

	private void initView() {
		String titleStr = getIntent().getStringExtra("title");
		signId = getIntent().getStringExtra("signId");
		numberSignLay = (LinearLayout)findViewById(R.id.teacher_number_sign_lay);
		// With both a title and a signId, the number-sign entry is hidden and no 我的点到 button is
		// set up. With a title but no signId, or with no title, both are shown.
		if(StringTool.isNotNull(titleStr)){
			((TextView)findViewById(R.id.tv_common_title)).setText(titleStr);
			if(StringTool.isNotNull(signId)){
				numberSignLay.setVisibility(View.GONE);
			}else{
				// rightBtn is looked up only in these branches, so it stays null when the first
				// branch hides the entry.
				rightBtn = (TextView) findViewById(R.id.saveTv);
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setText("我的点到");
				rightBtn.setOnClickListener(this);
				CommonTool.showLog("s+ignId       -- "+titleStr );
				numberSignLay.setVisibility(View.VISIBLE);
				numberSignLay.setOnClickListener(this);
			}
			
		}else{
			((TextView)findViewById(R.id.tv_common_title)).setText("点到");
			rightBtn = (TextView) findViewById(R.id.saveTv);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("我的点到");
			rightBtn.setOnClickListener(this);
			numberSignLay.setVisibility(View.VISIBLE);
			numberSignLay.setOnClickListener(this);
		}
		courseNameText = (TextView)findViewById(R.id.sign_course_name_text);
		teacherNameText = (TextView)findViewById(R.id.sign_teacher_text);
		addresText = (TextView)findViewById(R.id.sign_address_text);
		timeText = (TextView)findViewById(R.id.sign_time_text);
		holidayNumText = (TextView)findViewById(R.id.holiday_num_text);
		signedNumText = (TextView)findViewById(R.id.signed_num_text);
		unsignNumText = (TextView)findViewById(R.id.unsign_num_text);
		lateNumText = (TextView)findViewById(R.id.late_num_text);
		loseNumText = (TextView)findViewById(R.id.lose_num_text);
		unsignLay = (RelativeLayout)findViewById(R.id.unsign_lay);
		signedLay = (RelativeLayout)findViewById(R.id.signed_lay);
		lateLay = (RelativeLayout)findViewById(R.id.late_lay);
		loseLay = (RelativeLayout)findViewById(R.id.holiday_lay);
		totalLay = (RelativeLayout)findViewById(R.id.lose_lay);
		unsignLay.setOnClickListener(this);
		signedLay.setOnClickListener(this);
		lateLay.setOnClickListener(this);
		loseLay.setOnClickListener(this);
		totalLay.setOnClickListener(this);
	}
	
	/**
	 * Each label is set only when its field is non-empty, so missing counts keep the layout text.
	 */
	private void initData(){
		if(signBean !=null){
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
			if(StringTool.isNotNull(signBean.lateSignNumber)){
				lateNumText.setText(signBean.lateSignNumber);
			}
			if(StringTool.isNotNull(signBean.leaveNumber)){
				holidayNumText.setText(signBean.leaveNumber);
			}
			if(StringTool.isNotNull(signBean.normalSignNumber)){
				signedNumText.setText(signBean.normalSignNumber);
			}
			if(StringTool.isNotNull(signBean.unsignedNumber)){
				unsignNumText.setText(signBean.unsignedNumber);
			}
			if(StringTool.isNotNull(signBean.cuttingNumber)){
				loseNumText.setText(signBean.cuttingNumber);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each count block passes the same status codes the server uses for sign status: 0
		// unsigned, 1 normal, 2 late, 3 leave, 4 absent.
		if(v.getId() == R.id.unsign_lay){//未签到
			Intent intent=new Intent(NamedMainActivity.this,TeacherSignNumActivity.class);
			// Before the summary arrives, no signId extra is added.
			if(signBean!=null){//传id过去
				intent.putExtra("signId", signBean.id);
			}
			intent.putExtra("type", 0);
			startActivity(intent);
		}else if(v.getId() == R.id.saveTv){//我的点到
			Intent intent = new Intent(NamedMainActivity.this,TeacherMySignActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.teacher_number_sign_lay){//数字点到
			CommonTool.showLog("1---------------------- ");
			Intent intent = new Intent(NamedMainActivity.this,TeacherNumberSignActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.signed_lay){//已签到
			Intent intent=new Intent(NamedMainActivity.this,TeacherSignNumActivity.class);
			if(signBean!=null){//传id过去
				intent.putExtra("signId", signBean.id);
			}
			intent.putExtra("type", 1);
			startActivity(intent);
		}else if(v.getId() == R.id.late_lay){//迟到
			Intent intent=new Intent(NamedMainActivity.this,TeacherSignNumActivity.class);
			if(signBean!=null){//传id过去
				intent.putExtra("signId", signBean.id);
			}
			intent.putExtra("type", 2);
			startActivity(intent);
		}else if(v.getId() == R.id.lose_lay){//旷课
			Intent intent=new Intent(NamedMainActivity.this,TeacherSignNumActivity.class);
			if(signBean!=null){//传id过去
				intent.putExtra("signId", signBean.id);
			}
			intent.putExtra("type", 4);
			startActivity(intent);
		}else if(v.getId() == R.id.holiday_lay){//请假
			Intent intent=new Intent(NamedMainActivity.this,TeacherSignNumActivity.class);
			if(signBean!=null){//传id过去
				intent.putExtra("signId", signBean.id);
			}
			intent.putExtra("type", 3);
			startActivity(intent);
		}
	}
	
	/**
	 * Only returnCode 1, the summary request, is handled.
	 */
	BaseHandler handler = new BaseHandler(this,false) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					CommonTool.showLog("detail --- " + detail);
					// An empty JSON object means there is no course sign data for the current
					// time.
					if (StringTool.isNotNull(detail) && detail.equals("{}")) {
						UiTool.showToast(NamedMainActivity.this, "当前时间暂无课程点到数据");
						Intent intent = new Intent(NamedMainActivity.this,
								TeacherMySignActivity.class);
						startActivity(intent);
						finish();
					} else {
						signBean = JsonTool.paraseObject(
								detail, TeacherSignInfoBean.class);
						if (signBean != null) {
							initData();
						}
					}
				} catch (Exception e) {
					// Parse errors are only logged; no toast is shown, and the labels keep their
					// layout text.
					e.printStackTrace();
				}
				break;
			}
		}

		// Runs the same redirect as an empty {} reply, for responses that carry nothing.
		public void handNullMsg(int returnCode) {
			super.handNullMsg(returnCode);
			CommonTool.showLog("returnCode --- " + returnCode);
			UiTool.showToast(NamedMainActivity.this, "当前时间暂无课程点到数据");
			Intent intent = new Intent(NamedMainActivity.this,
					TeacherMySignActivity.class);
			startActivity(intent);
			finish();
		};

		// Closes the progress opened by getData.
		public void handleFirst() {
			closeProgress();
		}
	};

	public void getData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// id may be null here when the intent had no signId.
		params.put("id", signId);
		NetParam netParam = new NetParam(this,
				"/coursesignapi/getLastCourseSignInfo", params, handler, 1);
		netConnect.addNet(netParam);
	}
}
