/*
 * Drives a student's course sign-in screen: it loads the current course's sign info from the
 * server, scans for the Bluetooth beacons listed in that info, and sends a sign request when the
 * scan service reports a beacon in range. Every network call here shares one handler and tags its
 * reply with a number (1 for the first load, 2 for a sign result, 4 for the reload after a number
 * sign), and handleMsg routes on that number. bleIndex walks the beacon list: a failed sign
 * advances it and starts a scan for the next beacon until the list runs out. isSigning and
 * isSignedSuccess gate OnSignableChanged, so repeated in-range events send at most one pending
 * request and none after a success.
 */
package com.evmenia.comprehensivesign.ui.activity.student;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.bluetoothsign.service.ISignDelegate;
import com.evmenia.bluetoothsign.service.ISignService;
import com.evmenia.bluetoothsign.service.SimpleSignService;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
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
 * 签到主页面
 */
public class SignMainActivity extends BaseActivity implements OnClickListener, ISignDelegate {
	// 数字签到布局
	private LinearLayout numberSignLay = null;
	// 搜索布局
	private LinearLayout searchLay = null;
	// 转圈圈布局
	private LinearLayout rotateLay = null;
	// 开启蓝牙对话框
	private SignDialog dialog = null;
	// 顶部右侧按钮
	private TextView rightBtn = null;
	// 签到布局
	private LinearLayout signSuccessLay = null;
	// 签到成功时间
	private TextView signSuccessTime = null;
	// 无蓝牙布局
	private LinearLayout noBleLay = null;
	// 文字部分
	private TextView noBleText = null;
	// 签到蓝牙设备信息beans
	private SignInfoBean signBean = null;
	// 当前蓝牙序号
	private int bleIndex = 0;
	// 是否已签到过(防止多次自动签到)
	private boolean isSignedSuccess = false;
	// 签到请求是否正在等待回复
	private boolean isSigning = false;
	// 旋转光环
	private ImageView rotateImg = null;
	// 课程名称
	private TextView courseNameText = null;
	// 教师名称
	private TextView teacherNameText = null;
	// 课程地址
	private TextView addresText = null;
	// 课程时间
	private TextView timeText = null;
	/* 蓝牙服务 */
    private ISignService service;
    
	/**
	 * setHandler must run before getData, because getData hands the handler field to its NetParam;
	 * in the other order the first request would carry whatever handler held before.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_main);
		// 标题
		TextView titleText = (TextView)findViewById(R.id.tv_common_title);
		titleText.setText("签到");
		// 初始化View
		noBleLay = (LinearLayout)findViewById(R.id.no_bluetooth_lay);
		noBleText = (TextView)findViewById(R.id.no_bluetooth_text);
		// 文字中第1到第7个字符着色
		SpannableStringBuilder style = new SpannableStringBuilder(noBleText.getText().toString());
		ForegroundColorSpan spanRed = new ForegroundColorSpan(getResources().getColor(R.color.comsign_text_blue_color));
		// The span runs from index 1 up to but not including index 7, so the six characters at
		// indices 1 to 6 turn blue; the layout text needs at least 7 characters or setSpan throws.
		style.setSpan(spanRed, 1, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		noBleText.setText(style);
		noBleText.setOnClickListener(this);
		initView();
		setHandler();
		getData();
	}
	
	/**
	 * 初始化UI
	 */
	private void initView() {
		// The no-Bluetooth layout starts hidden; it is shown only by initData, by initNumData, or
		// by a failed sign with no beacons left.
		noBleLay.setVisibility(View.GONE);
		// 蓝牙服务
		service = new SimpleSignService(this);
		// With this activity as the delegate, the service reports beacon range changes back
		// through OnSignableChanged.
		service.setDelegate(this);
		// 右侧按钮
		rightBtn = (TextView)findViewById(R.id.saveTv);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("我的签到");
		rightBtn.setOnClickListener(this);
		/** 蓝牙部分  START */
		// 课程名称
		courseNameText = (TextView)findViewById(R.id.sign_course_name_text);
		// 教师名称
		teacherNameText = (TextView)findViewById(R.id.sign_teacher_text);
		// 课程地址
		addresText = (TextView)findViewById(R.id.sign_address_text);
		// 课程时间
		timeText = (TextView)findViewById(R.id.sign_time_text);
		// 数字签到布局
		numberSignLay = (LinearLayout)findViewById(R.id.number_sign_lay);
		numberSignLay.setOnClickListener(this);
		// 搜索布局
		searchLay = (LinearLayout)findViewById(R.id.search_lay);
		// 签到成功布局
		signSuccessLay = (LinearLayout)findViewById(R.id.sign_success_lay);
		// 签到成功时间
		signSuccessTime = (TextView)findViewById(R.id.sign_success_time);
		// 带圈容器
		rotateLay = (LinearLayout)findViewById(R.id.rotate_lay);
		rotateLay.setVisibility(View.VISIBLE);
		// 旋转光环
		rotateImg = (ImageView)findViewById(R.id.sign_rotate_img);
		/** 蓝牙部分  END */
	}
	
	/**
	 * 获取当前课程签到数据
	 */
	public void getData() {
		// The reply comes back tagged 1 and goes to initData; getNumberData sends the same request
		// tagged 4, so its reply goes to initNumData instead.
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		NetParam param = new NetParam(this, 
				"/coursesignapi/getStudentCourseSignInfo",
				map, handler, 1);
		netConnect.addNet(param);
	}
	
	/**
	 * 重新获取课程签到数据（数字签到返回后）
	 */
	public void getNumberData(){
		showProgress("正在获取数据...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		NetParam param = new NetParam(this, 
				"/coursesignapi/getStudentCourseSignInfo",
				map, handler, 4);
		netConnect.addNet(param);
	}
	
	/**
	 * 签到动作
	 */
	public void signAction(){
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		// Without signBean only the token is sent. Otherwise the beacon id is read at bleIndex, so
		// callers must keep bleIndex below the list size; OnSignableChanged checks this before
		// calling.
		if (signBean != null) {
			map.put("id", signBean.id);
			map.put("bleId", signBean.bleinfoList.get(bleIndex).bleId);
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			map.put("devUuid", tm.getDeviceId());
		}
		NetParam param = new NetParam(this, 
				"/coursesignapi/bleCourseSign",
				map, handler, 2);
		netConnect.addNet(param);
	}

	public void setHandler() {
		handler = new BaseHandler(this, false) {

			@Override
			public void handleFirst() {
				closeProgress();
				// Clearing isSigning here is what lets OnSignableChanged send a later sign; if it
				// stayed true, no further in-range event would trigger one.
				isSigning = false;
			}
			
			@Override
			public void handNullMsg(int num) {
				super.handNullMsg(num);
				// num is ignored, so an empty reply to any request sends the user to
				// MySignActivity and closes this screen.
				UiTool.showToast(SignMainActivity.this, "当前时间暂无课程签到数据");
				Intent intent = new Intent(SignMainActivity.this, MySignActivity.class);
				startActivity(intent);
				SignMainActivity.this.finish();
			}

			@Override
			public void handleMsg(int num, String msg) {
				switch (num) {
				// 蓝牙初始数据/当前时间课程
				case 1:
					signBean = JsonTool.paraseObject(msg, SignInfoBean.class);
					initData();
					break;
					
				// 蓝牙签到动作
				case 2:
					try {
						JSONObject json = new JSONObject(msg);
						// getString throws JSONException when a key is missing; the catch below
						// then ends the branch at that point and only prints the trace.
						String isSuccess = json.getString("isSuccess");
						// 签到成功
						if (StringTool.isNotNull(isSuccess) && isSuccess.equals("1")) {
							isSignedSuccess = true;
							UiTool.showToast(SignMainActivity.this, json.getString("message"));
							rotateLay.setVisibility(View.GONE);
							searchLay.setVisibility(View.GONE);
							signSuccessLay.setVisibility(View.VISIBLE);
							signSuccessTime.setVisibility(View.VISIBLE);
							if (StringTool.isNotNull(json.getString("signTime"))) {
								signSuccessTime.setText(StringTool.stringTimeFormat(json.getString("signTime")));
							}
							numberSignLay.setVisibility(View.GONE);
						}else {
							// With two beacons, a failure at bleIndex 0 moves to 1 and scans for
							// beacon 1. A failure there moves to 2 and shows the search layout but
							// starts no scan, and OnSignableChanged then refuses to sign because 2
							// is not below 2.
							if (signBean != null && signBean.bleinfoList != null && 
									bleIndex < signBean.bleinfoList.size()) {
								CommonTool.showLog("bleIndex ---- " + bleIndex + " signBean.bleinfoList.size() -- " + signBean.bleinfoList.size());
								UiTool.showToast(SignMainActivity.this, json.getString("message"));
								bleIndex ++;
								rotateLay.setVisibility(View.GONE);
								searchLay.setVisibility(View.VISIBLE);
								if (bleIndex < signBean.bleinfoList.size()) {
									startScan(signBean.bleinfoList.get(bleIndex).bleUuid, 
											signBean.bleinfoList.get(bleIndex).bleMajor, signBean.bleinfoList.get(bleIndex).bleMinor);
								}
							}else {
								// Reached when signBean or its list is missing, or when bleIndex
								// is already past the end, for example in the reply to a sign that
								// was sent with only the token.
								rotateLay.setVisibility(View.GONE);
								searchLay.setVisibility(View.GONE);
								signSuccessLay.setVisibility(View.GONE);
								noBleLay.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				case 3:
					// Opens NumberSignActivity under the same "signBean" and "data" keys that
					// onClick uses, but through startActivity, so returning from it does not reach
					// onActivityResult.
					SignInfoBean numberSignBean = JsonTool.paraseObject(msg, SignInfoBean.class);
					Intent intent = new Intent(SignMainActivity.this, NumberSignActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("signBean", numberSignBean);
					intent.putExtra("data", bundle);
					startActivity(intent);
					break;
					
				// 重新获取的签到数据
				case 4:
					// signBean is replaced with fresh data but bleIndex is kept, so any new scan
					// starts at the beacon reached before the number sign.
					signBean = JsonTool.paraseObject(msg, SignInfoBean.class);
					initNumData();
					break;
				}
			}
		};
	}
	
	/**
	 * 初始化带蓝牙的签到数据
	 */
	private void initData() {
		// When signBean is null, nothing here runs and the screen keeps the layouts set up by
		// initView.
		if (signBean != null) {
			// 课程名称
			if (StringTool.isNotNull(signBean.subjectName)) {
				courseNameText.setText(signBean.subjectName);
			}
			// 教师名称
			if (StringTool.isNotNull(signBean.teacherName)) {
				teacherNameText.setText(signBean.teacherName);
			}
			// 课程地址
			if (StringTool.isNotNull(signBean.classRoom)) {
				addresText.setText(signBean.classRoom);
			}
			// 课程时间
			if (StringTool.isNotNull(signBean.teachingTimeDepicts)) {
				timeText.setText(signBean.teachingTimeDepicts);
			}
			// 开始蓝牙扫描(签到可用状态， --1--为启用，--0--为停用)
			if (StringTool.isNotNull(signBean.isAvailable)) {
				CommonTool.showLog("isAvailable ---- " + signBean.isAvailable);
				if (signBean.isAvailable.equals("1")) {
					// 开始旋转动画
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					// A null adapter means the device has no Bluetooth, and that case gets the
					// same treatment as Bluetooth being switched off.
					if (adapter != null && adapter.isEnabled()) {
						// The pivot is at half the image's own width and height, so it spins about
						// its center, one turn every 5000 ms, without end.
						Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						//动画始终旋转的时长
						anim.setDuration(5000); 
						anim.setRepeatCount(Animation.INFINITE);
						//每次重复从头开始
						anim.setRepeatMode(Animation.RESTART);
						rotateImg.startAnimation(anim);  
						if (signBean != null) {
							// An empty list, or a bleIndex already past the end, leaves no beacon
							// to scan for.
							if (signBean.bleinfoList != null && bleIndex < signBean.bleinfoList.size()) {
								// 开启蓝牙扫描
								startScan(signBean.bleinfoList.get(bleIndex).bleUuid, 
										signBean.bleinfoList.get(bleIndex).bleMajor, signBean.bleinfoList.get(bleIndex).bleMinor);
							}else {
								// 当前时间暂无课程签到数据, 为您直接进入我的签到
								UiTool.showToast(SignMainActivity.this, "当前时间暂无课程签到数据");
								Intent intent = new Intent(SignMainActivity.this, MySignActivity.class);
								startActivity(intent);
								SignMainActivity.this.finish();
								
							}
						}else {
							rotateLay.setVisibility(View.GONE);
							searchLay.setVisibility(View.GONE);
							signSuccessLay.setVisibility(View.GONE);
							noBleLay.setVisibility(View.VISIBLE);
						}
					}else {
						rotateLay.setVisibility(View.GONE);
						searchLay.setVisibility(View.GONE);
						signSuccessLay.setVisibility(View.GONE);
						noBleLay.setVisibility(View.VISIBLE);
						// 弹出开启蓝牙对话框
						dialog = new SignDialog(SignMainActivity.this, R.style.dialog);
						// The first listener opens the system Bluetooth settings and closes this
						// screen; the second only closes the dialog and leaves the no-Bluetooth
						// layout showing.
						dialog.initOpneBluetoothDialog(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// 跳转到系统蓝牙设置页面
								startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
								SignMainActivity.this.finish();
							}
						}, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						WindowManager windowManager = getWindowManager();
				        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高

				        WindowManager.LayoutParams p = dialog.getWindow()
				        		.getAttributes(); // 获取对话框当前的参值

				        // On a 1080 by 1920 display this gives 864 by 960 pixels; the int cast
				        // drops any fraction.
				        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8倍

				        p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5倍

				        dialog.getWindow().setAttributes(p); // 设置生效
						dialog.show();
					}
				}
				// 当前时间暂无课程签到数据,为您直接进入我的签到
				else if (signBean.isAvailable.equals("0")) {
					// Here an isAvailable of "0" leaves the screen, whereas initNumData shows the
					// signed-success layout for the same value.
					Intent intent = new Intent(SignMainActivity.this, MySignActivity.class);
					startActivity(intent);
					SignMainActivity.this.finish();
				}
			}
			// 当前时间暂无课程签到数据,为您直接进入我的签到
			else {
				Intent intent = new Intent(SignMainActivity.this, MySignActivity.class);
				startActivity(intent);
				SignMainActivity.this.finish();
			}
		}
	}
	
	/**
	 * 重新获取后初始化带蓝牙的签到数据
	 */
	private void initNumData() {
		// Same flow as initData except for isAvailable "0": on a reload this shows the success
		// layout with the bean's own signTime instead of leaving the screen.
		if (signBean != null) {
			// 课程名称
			if (StringTool.isNotNull(signBean.subjectName)) {
				courseNameText.setText(signBean.subjectName);
			}
			// 教师名称
			if (StringTool.isNotNull(signBean.teacherName)) {
				teacherNameText.setText(signBean.teacherName);
			}
			// 课程地址
			if (StringTool.isNotNull(signBean.classRoom)) {
				addresText.setText(signBean.classRoom);
			}
			// 课程时间
			if (StringTool.isNotNull(signBean.teachingTimeDepicts)) {
				timeText.setText(signBean.teachingTimeDepicts);
			}
			// 开始蓝牙扫描(签到可用状态， --1--为启用，--0--为停用)
			if (StringTool.isNotNull(signBean.isAvailable)) {
				CommonTool.showLog("isAvailable ---- " + signBean.isAvailable);
				if (signBean.isAvailable.equals("1")) {
					// 开始旋转动画
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					if (adapter != null && adapter.isEnabled()) {
						Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						//动画始终旋转的时长
						anim.setDuration(5000); 
						anim.setRepeatCount(Animation.INFINITE);
						//每次重复从头开始
						anim.setRepeatMode(Animation.RESTART);
						rotateImg.startAnimation(anim);  
						if (signBean != null) {
							if (signBean.bleinfoList != null && bleIndex < signBean.bleinfoList.size()) {
								// 开启蓝牙扫描
								startScan(signBean.bleinfoList.get(bleIndex).bleUuid, 
										signBean.bleinfoList.get(bleIndex).bleMajor, signBean.bleinfoList.get(bleIndex).bleMinor);
							}else {
								// 当前时间暂无课程签到数据, 为您直接进入我的签到
								UiTool.showToast(SignMainActivity.this, "当前时间暂无课程签到数据");
								Intent intent = new Intent(SignMainActivity.this, MySignActivity.class);
								startActivity(intent);
								SignMainActivity.this.finish();
							}
						}else {
							rotateLay.setVisibility(View.GONE);
							searchLay.setVisibility(View.GONE);
							signSuccessLay.setVisibility(View.GONE);
							noBleLay.setVisibility(View.VISIBLE);
						}
					}else {
						rotateLay.setVisibility(View.GONE);
						searchLay.setVisibility(View.GONE);
						signSuccessLay.setVisibility(View.GONE);
						noBleLay.setVisibility(View.VISIBLE);
						// 弹出开启蓝牙对话框
						dialog = new SignDialog(SignMainActivity.this, R.style.dialog);
						dialog.initOpneBluetoothDialog(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// 跳转到系统蓝牙设置页面
								startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
								SignMainActivity.this.finish();
							}
						}, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						WindowManager windowManager = getWindowManager();
				        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高

				        WindowManager.LayoutParams p = dialog.getWindow()
				        		.getAttributes(); // 获取对话框当前的参值

				        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8倍

				        p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5倍

				        dialog.getWindow().setAttributes(p); // 设置生效
						dialog.show();
					}
				}else if (signBean.isAvailable.equals("0")) {
					rotateLay.setVisibility(View.GONE);
					searchLay.setVisibility(View.GONE);
					noBleLay.setVisibility(View.GONE);
					signSuccessLay.setVisibility(View.VISIBLE);
					signSuccessTime.setVisibility(View.VISIBLE);
					if (StringTool.isNotNull(signBean.signTime)) {
						signSuccessTime.setText(StringTool.stringTimeFormat(signBean.signTime));
					}
					numberSignLay.setVisibility(View.GONE);
				}
			}else {
				// 当前时间暂无课程签到数据,为您直接进入我的签到
				Intent intent = new Intent(SignMainActivity.this, MySignActivity.class);
				startActivity(intent);
				SignMainActivity.this.finish();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.saveTv) {
			// This screen is not finished, so pressing back returns here.
			Intent intent = new Intent(SignMainActivity.this, MySignActivity.class);
			startActivity(intent);
		}
		// 数字签到
		else if (v.getId() == R.id.number_sign_lay) {
			Intent intent = new Intent(SignMainActivity.this, NumberSignActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("signBean", signBean);
			intent.putExtra("data", bundle);
			// Request code 101 is passed, but onActivityResult reloads on any return; signBean may
			// still be null if the first load has not answered yet.
			startActivityForResult(intent, 101);
		}
		// 跳转到系统蓝牙设置页面
		else if (v.getId() == R.id.no_bluetooth_text) {
			startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
			SignMainActivity.this.finish();
		}
	}
	
	/**
	 * 开始蓝牙扫描
	 */
	public void startScan(String uuid, String major, String minor){
		CommonTool.showLog("startScan -------------- " + uuid);
		service.setUUID(uuid);
		try {
			// A non-numeric major is only logged, so the service keeps whatever major it had
			// before.
			service.setMajor(Integer.parseInt(major));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		// minor is a comma-separated list: "3,5" gives [3, 5]; an entry that fails to parse, as in
		// "3,x", leaves null in its slot, giving [3, null]. minor must not be null or split
		// throws.
		String[] array = minor.split(",");
		Integer[] minors = new Integer[array.length];
		for (int i = 0; i < array.length; i++) {
			try {
				minors[i] = Integer.parseInt(array[i]);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
		service.setMinor(minors);
		service.StarScan();
	}

	@Override
	public void OnSignableChanged(boolean canSign, Integer number) {
		// canSign can arrive repeatedly while in range, and the flags stop a second sign while one
		// is pending or after success. A request already sent may still be answered after that.
		if (canSign && !isSignedSuccess && !isSigning && (signBean == null
				|| (signBean.bleinfoList != null && bleIndex < signBean.bleinfoList.size()))) {
			// 签到
			isSigning = true;
			// When signBean is still null, this request carries only the token; otherwise the
			// guard above has already checked that bleIndex is in range for signAction.
			signAction();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 开启蓝牙对话框
		if (dialog != null) {
			// Dismissing here keeps the dialog's window from outliving the activity, which Android
			// would otherwise report as a leaked window.
			dialog.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode --  " + requestCode + "resultCode ---- " + resultCode);
		// requestCode and resultCode are not checked, so even a cancelled number sign triggers a
		// reload, and its reply, tagged 4, goes to initNumData.
		getNumberData();
	}
}
