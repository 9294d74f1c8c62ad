/*
 * Shows one new student's details to a volunteer and lets the volunteer confirm that student's
 * report. onCreate reads the studentId extra, binds the views, installs the handler, and then
 * queues three requests with the same parameters. Their replies come back to handleMsg under codes
 * 1, 2 and 3 and fill the header, the arrival section and the horizontal schedule list. The
 * confirm button appears only when isReport is 0. It opens a dialog whose OK sends request 4, and
 * a successful reply closes the screen. The handler replaces the shared model fields, and the
 * set*Data methods read them.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ArriveModel;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;
import com.evmenia.myschool.welcomemodule.volunteer.config.UriConfig;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentInfoModel;
import com.evmenia.myschool.welcomemodule.volunteer.ui.adapter.VolunteerListViewAdapter;
import com.evmenia.schoollife.trading.entity.HorizontalListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoByStudentActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Replaced by the parsed code 1 reply, so its inner studentInfo is null until then. The call
	 * branch in onClick reads through it.
	 */
	private StudentInfoModel studentModel = new StudentInfoModel();
	private ArriveModel arriveModel = new ArriveModel();
	/**
	 * This exact list instance is handed to the adapter in initView. Code 3 replies clear and
	 * refill it in place rather than reassigning it, so the adapter keeps seeing the current data.
	 */
	private ArrayList<ScheduleModel> lists = new ArrayList<ScheduleModel>();
	//获取到的学生Id
	private String studentId;
	//头部，显示学生名称
	private TextView head_name;
	private TextView head_phone;
	private TextView dormitoryAddress;
	//头像
	private ImageView head_img;
	//性别
	private TextView info_sex;
	//考生号
	private TextView info_ksh;
	//所学专业
	private TextView info_majorName;
	//院系
	private TextView info_unitName;
	private TextView arriveType;
	private TextView arrivePeopleCount;
	private TextView arriveTime;
	private TextView arriveAddress;
	//确认报到
	private Button confirm;
	//横向listview
	private HorizontalListView listview;
	private VolunteerListViewAdapter mAdapter;
	//打电话
	private LinearLayout tophone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_info_by_student);
		// Put as-is into the parameters of every request this screen sends, including the confirm
		// request.
		studentId = getIntent().getStringExtra("studentId");
		initView();
		// Must run before getInitData, because each NetParam receives the handler reference at
		// construction. A handler assigned later would not reach the queued requests.
		setHandler();
		getInitData();
	}
	private void getInitData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", studentId);
		// One params map is shared by the first three requests, so a key added for one request is
		// sent with all of them.
		NetParam netParam = new NetParam(this, UriConfig.GET_STUDENT_HEAD_DETAIL_INFO, params, handler, 1);
		netConnect.addNet(netParam);
		
		NetParam netParam2 = new NetParam(this, UriConfig.GET_ARRIVE_SCHOOL_TYPE_INFO, params, handler, 2);
		netConnect.addNet(netParam2);
		
		NetParam netParam3 = new NetParam(this, UriConfig.GET_REMOTE_WELCOME_STATUS_LIST, params, handler, 3);
		netConnect.addNet(netParam3);
	}
	public void setHandler() {
		
		handler = new BaseHandler(this) {
			// Each case parses its reply and fills one section. A failure is only printed, so the
			// section stops filling at the point where the exception was thrown.
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				Gson gson = new Gson();
				switch (returnCode) {
					case 1:
						try {
							studentModel = gson.fromJson(detail, StudentInfoModel.class);
							setHeadData();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							arriveModel = gson.fromJson(detail, ArriveModel.class);
							setArriveData();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							// Expects a JSON array of schedule items. The TypeToken carries the
							// generic element type, which a plain class literal would lose.
							ArrayList<ScheduleModel> alist = (ArrayList<ScheduleModel>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<ScheduleModel>>(){}.getType());
							lists.clear();
							lists.addAll(alist);
							// The index from mAdapter.update() is captured as final so the delayed
							// Runnable can use it. setSelection runs 200 ms later instead of at
							// once, which gives the list time to handle notifyDataSetChanged
							// before it scrolls.
							final int index = mAdapter.update();
							mAdapter.notifyDataSetChanged();
							listview.postDelayed(new Runnable() {
								public void run() {
									listview.setSelection(index);
								}
							}, 200);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 4:
						try {
							// Dismissed first, so the progress shown by dialogClickOk closes even
							// when the reply fails to parse.
							closeProgress();
							JSONObject obj = new JSONObject(detail);
							String message = obj.optString("message");
							// optBoolean gives false when the isSucced key is missing or cannot be
							// converted. In that case the message is shown but the screen stays
							// open.
							boolean isSuccess = obj.optBoolean("isSucced");
							ToastUtil.showMessage(message);
							if (isSuccess) {
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
				
			};
		};
	
	}
	private void setArriveData() {
		arriveType.setText(arriveModel.getArriveType());
		arrivePeopleCount.setText(arriveModel.getArrivePeopleCount());
		arriveTime.setText(arriveModel.getArriveTime());
		arriveAddress.setText(arriveModel.getArriveAddress());
	}
	private void setHeadData() {
		ImageLoader.getInstance().displayImage(studentModel.getStudentInfo().getStudentImg(), head_img);
		head_name.setText(studentModel.getStudentInfo().getStudentName());
		String phone = studentModel.getStudentInfo().getStudentPhone();
		// The phone row and the confirm button are only ever made visible here and are never
		// hidden, so their starting visibility comes from the layout.
		if (!TextUtils.isEmpty(phone)) {
			head_phone.setText(phone);
			tophone.setVisibility(View.VISIBLE);
		}
		// An isReport of 0, including when the key was absent from the reply, shows the confirm
		// button. A value of 1 leaves the button as the layout set it.
		if (studentModel.getStudentInfo().getIsReport() == 0) {
			confirm.setVisibility(View.VISIBLE);
		}
		info_sex.setText(studentModel.getStudentInfo().getStudentSex());
		info_ksh.setText(studentModel.getStudentInfo().getKsh());
		info_majorName.setText(studentModel.getStudentInfo().getMajorName());
		info_unitName.setText(studentModel.getStudentInfo().getUnitName());
		dormitoryAddress.setText(studentModel.getStudentInfo().getDormitoryAddress());
	}
	private void initView() {
		confirm = (Button) findViewById(R.id.confirm);
		listview = (HorizontalListView) findViewById(R.id.listview);
		mAdapter = new VolunteerListViewAdapter(this, lists);
		listview.setAdapter(mAdapter);
		tophone = (LinearLayout) findViewById(R.id.tophone);
		head_name = (TextView) findViewById(R.id.head_name);
		head_phone = (TextView) findViewById(R.id.head_phone);
		dormitoryAddress = (TextView) findViewById(R.id.dormitoryAddress);
		head_img = (ImageView) findViewById(R.id.head_img);
		info_sex = (TextView) findViewById(R.id.info_sex);
		info_ksh = (TextView) findViewById(R.id.info_ksh);
		info_majorName = (TextView) findViewById(R.id.info_majorName);
		info_unitName = (TextView) findViewById(R.id.info_unitName);
		arriveType = (TextView) findViewById(R.id.arriveType);
		arrivePeopleCount = (TextView) findViewById(R.id.arrivePeopleCount);
		arriveTime = (TextView) findViewById(R.id.arriveTime);
		arriveAddress = (TextView) findViewById(R.id.arriveAddress);
		tophone.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	public void back(View v) {
		finish();
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm://确认报到
			showDialog("是否带领该学生完成了报到？");
			break;
		case R.id.tophone://打电话给学生
			// ACTION_CALL dials the number directly instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			Intent intent = new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel:" + studentModel.getStudentInfo().getStudentPhone()));//传递号码
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 消息通知 ：使用AlertDialog来显示警告信息
	 */
	protected void showDialog(String msg) {
		// Marked not cancelable, so the back key and outside taps do nothing. The volunteer must
		// press OK or cancel, and only OK sends the update.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialogClickOk();
					}
				})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setCancelable(false).show();
	}
	/**
	 * Shows progress before queuing request 4, and the code 4 branch closes it. The token and
	 * studentId are rebuilt in a new map with the same values as the initial load.
	 */
	private void dialogClickOk() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", studentId);
		NetParam netParam = new NetParam(this, UriConfig.UPDATE_STUDENT_REPORT_BY_VOLUNTTER, params, handler, 4);
		netConnect.addNet(netParam);
	}
}
