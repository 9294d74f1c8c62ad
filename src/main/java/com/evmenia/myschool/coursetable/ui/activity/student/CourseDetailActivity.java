/*
 * Shows one course to a student and drives the actions around it: loading details, liking,
 * commenting, deleting a self-added course, downloading courseware, and a location-based sign-in.
 * Startup reads the Intent in initData and then calls refresh, which triggers getData. Every
 * request is queued on netConnect with the shared BaseHandler, and its integer code picks the
 * branch of handleMsg that updates the header views. The sign-in chain is sign button, isStartSign
 * (code 11), signAction (code 10), location fixes in onLocationChanged, then signAction1 (code
 * 12). Downloads report back through progresshandler, and the isDownload flag allows only one
 * download at a time.
 */
package com.evmenia.myschool.coursetable.ui.activity.student;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.evmenia.myschool.coursetable.ui.activity.CourseTableActivity;
import com.evmenia.myschool.coursetable.ui.activity.CommentActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.course.StudentListActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.exercises.PostExerciseActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.question.ActionItem;
import com.evmenia.myschool.coursetable.ui.activity.student.question.AnswerListActivity;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.TeacherCoursewareAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.evmenia.myschool.lectures.view.SignProgressDialog;
import com.evmenia.myschool.coursetable.ui.view.TitlePopup;
import com.evmenia.myschool.coursetable.utils.NetReceiver;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生课程详情
 */
public class CourseDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, NetReceiver.NetEventHandle {

	/**
	 * Read from the Intent in initData and used for every request; deleteCource changes its opType
	 * and studyWeek before sending it.
	 */
	private CourseBean course;

	private TextView teacherNameText;
	private TextView courseNameText;
	private TextView addressText;
	private TextView nodeText;
	private TextView studentNumText;
	private TextView likesText;
	private TextView assessNumText;

	private TextView assessBtn;

	private TextView likeBtn;
	private TextView deleteBtn;

	private TextView coursePointText;
	
	private ImageView iv_question;
	
	private ListView coursewareListView;
	private View headView;
	private View footView;

	/**
	 * Holds the server's "validate" flag: true means the student may still like the course, false
	 * means a like is already recorded (the pressed icon is shown).
	 */
	private boolean iszan;

	private TitlePopup titlePopup;

	private PullToRefreshView pullToRefreshView;


	private TeacherCoursewareAdapter adapter;
	private TeacherCourseInfoBean teacherBean;
	/**
	 * The same list instance is handed to the adapter, so handler code 8 and refresh change it in
	 * place and then call notifyDataSetChanged.
	 */
	private ArrayList<AttachmentBean> listBeans = new ArrayList<AttachmentBean>();

	private RelativeLayout progressRelay;
	private CourseDialog dialog;
	private ProgressBar progressBar;
	private TextView progressText;

	/**
	 * Parsed from the "currentWeek" Intent extra. Together with node and weekDay it identifies the
	 * lesson in each request.
	 */
	private int currentWeek = 0;
	private int node;
	private int weekDay;
	private ImageView  signBtn;
	private TextView showBtn; 
	/**
	 * Starts true, and handler code 7 replaces it with the server's answer. While false, the sign
	 * button only shows showMsg.
	 */
	private boolean isStartSign = true;
	private boolean isShow = false;
	/**
	 * Set when a download starts and cleared by progresshandler on finish or failure, so a second
	 * row tap is refused meanwhile.
	 */
	private boolean isDownload = false;
	private String signId = "";
	private String showMsg = "";
	/**
	 * Set to 1 by refresh and raised by a footer pull. getData does not put it into any request.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private double longitude;
	private double latitude;
	private LocationClient mLocationClient;
	/**
	 * Every location fix is appended here while pointNum is set. Handler code 10 clears it.
	 */
	private ArrayList<HashMap<String, String>> lotAndlatList = new ArrayList<HashMap<String, String>>();
	/**
	 * Filled in onLocationChanged once lotAndlatList has reached pointNum entries, and sent as a
	 * batch when it holds exactly pointNum entries.
	 */
	private ArrayList<HashMap<String, String>> lotAndlatList1 = new ArrayList<HashMap<String, String>>();
	private  boolean isSign = false ;
	/**
	 * Empty means no multi-point sign-in is running. Code 10 success sets it from the server and
	 * code 12 success clears it, which stops onLocationChanged from sending more points.
	 */
	private  String pointNum ="";
	private SignProgressDialog signDialog;
	/**
	 * Never assigned here. While it stays empty, back and the title's left button simply finish
	 * the activity.
	 */
	private String str = "";
	/**
	 * Holds the last network class found by getCurrentNetType; signAction1 maps it to the
	 * "networkInfo" parameter.
	 */
	private String type="";
	/**
	 * initView must run before initData because initData writes into the header views and creates
	 * the adapter; refresh needs that adapter. The activity also registers with NetReceiver here
	 * and unregisters in onPause.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_course_detail);
		NetReceiver.ehList.add(this);
		initView();
		initData();
		refresh();
		UiTool.showNewGuide(this, "StudentCourseQuestionFirst", R.drawable.student_course_detail_guide, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				
			}
		});
	}
	
	/**
	 * All detail views live in headView, which is added as the ListView header. Because of that,
	 * list positions are shifted by one in onItemClick.
	 */
	private void initView() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		coursewareListView = (ListView) findViewById(R.id.courseware_list);
		headView = getLayoutInflater().inflate(R.layout.layout_scourse_detail_head, null);
 		coursewareListView.addHeaderView(headView);
		dialog = new CourseDialog(this, R.style.dialog);
		coursewareListView.setOnItemClickListener(this);

		teacherNameText = (TextView) headView.findViewById(R.id.detail_teacher_name);
		coursePointText = (TextView) headView.findViewById(R.id.course_point_text);
		courseNameText = (TextView) headView.findViewById(R.id.detail_course_name);
		addressText = (TextView) headView.findViewById(R.id.detail_address_name);
		nodeText = (TextView) headView.findViewById(R.id.detail_node_name);
		studentNumText = (TextView) headView.findViewById(R.id.detail_students_name);
		assessNumText = (TextView) headView.findViewById(R.id.detail_assess_text);
		assessBtn = (TextView) headView.findViewById(R.id.detail_assess_btn);
		assessBtn.setOnClickListener(listener);
		//学生没有签到按钮
		signBtn = (ImageView)headView.findViewById(R.id.sign_btn);
		signBtn.setVisibility(View.GONE);
		showBtn = (TextView)headView.findViewById(R.id.show_btn);
		showBtn.setVisibility(View.GONE);
		likesText = (TextView) headView.findViewById(R.id.detail_like_text);
		likeBtn = (TextView) headView.findViewById(R.id.detail_like_btn);
		likeBtn.setOnClickListener(listener);

		// Unlike the other views, the delete button is looked up in the activity layout, not in
		// headView.
		deleteBtn = (TextView) findViewById(R.id.delete_course_btn);

		findViewById(R.id.detail_students_lay).setOnClickListener(listener);
		//标题
		TextView titleText = (TextView) this.findViewById(R.id.tv_common_title);
		titleText.setText("\u8bfe\u7a0b\u8be6\u60c5");

	}
	
	/**
	 * Adds two popup entries. Their order must match the position checks in the popup click
	 * listener: 0 opens the answer list and 1 opens the exercises screen.
	 */
	private void initlist() {
		titlePopup.addAction(new ActionItem(this, "\u8bfe\u5802\u7b54\u9898", R.drawable.ic_launcher));
		titlePopup.addAction(new ActionItem(this, "\u8bfe\u540e\u4e60\u9898", R.drawable.ic_launcher));


	}

	/**
	 * Runs once from onCreate and again after every course-detail response (code 8). Each run
	 * re-reads the Intent, rebinds the header, refreshes the adapter, and, when there is a subject
	 * code, builds a new TitlePopup.
	 */
	private void initData() {

		int position = this.getIntent().getIntExtra("position", 0);
		// Integer.valueOf throws NumberFormatException if the extra is missing or not numeric, so
		// callers must always pass "currentWeek" as a numeric string.
		currentWeek = Integer.valueOf(this.getIntent().getStringExtra("currentWeek"));
		course = (CourseBean) this.getIntent().getSerializableExtra("course");
		// The position comes from an 8-column grid. For example, position 19 gives node 19/8+1 = 3
		// and weekDay 19%8 = 3. A position of 0 or less leaves node and weekDay at their previous
		// values, which start at 0.
		if (position > 0) {
			node = (position / 8) + 1;
			weekDay = position % 8;
		}
		courseNameText.setText(course.subjectName);
		teacherNameText.setText(getResources().getString(R.string.teacher) + course.teacherName);
		addressText.setText(getResources().getString(R.string.course_address) + course.address);
		nodeText.setText(getResources().getString(R.string.node) + course.node);
		
		//显示删除按钮
		CommonTool.showLog("course.subjectSource --- " + course.subjectSource);
		// Only courses whose subjectSource is "1" get a working delete button; any other value,
		// including null, hides it and drops its listener.
		if (StringTool.isNotNull(course.subjectSource) && course.subjectSource.equals("1")) {
			deleteBtn.setVisibility(View.VISIBLE);
			deleteBtn.setOnClickListener(listener);
		}else {
			deleteBtn.setVisibility(View.GONE);
			deleteBtn.setOnClickListener(null);
		}
		// Without a subject code, like and comment would have no subject to target, so their click
		// listeners are removed.
		if (!StringTool.isNotNull(course.subjectCode)) {
			assessBtn.setOnClickListener(null);
			likeBtn.setOnClickListener(null);
		}
		// The adapter is created once, bound to listBeans. Later calls only notify it, because
		// listBeans is changed in place.
		if (adapter == null) {
			adapter = new TeacherCoursewareAdapter(this, listBeans, 1);
			coursewareListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// The right title image opens titlePopup at the tapped view. The popup itself is built
		// just below, before initlist fills it, and that order is needed because initlist
		// dereferences titlePopup.
		if (StringTool.isNotNull(course.subjectCode)) {
			iv_question = (ImageView) findViewById(R.id.right_img);
			iv_question.setVisibility(View.VISIBLE);
			iv_question.setClickable(true);
			iv_question.setImageResource(R.drawable.add_icon);
			iv_question.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					titlePopup.show(v);

				}
			});
			titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
				@Override
				public void onItemClick(ActionItem item, int position) {
					if (position == 0) {
						Intent intent = new Intent(CourseDetailActivity.this, AnswerListActivity.class);
						intent.putExtra("studyWeek", course.studyWeek);
						intent.putExtra("subjectCode", course.subjectCode);
						intent.putExtra("weekDay", course.weekDay);
						intent.putExtra("node", course.node);
						CourseDetailActivity.this.startActivity(intent);
					} else if (position == 1) {
						Intent intent = new Intent(CourseDetailActivity.this, PostExerciseActivity.class);
						intent.putExtra("node", course.node);
						intent.putExtra("subjectName", course.subjectName);
						intent.putExtra("address", course.address);
						intent.putExtra("studyWeek", course.studyWeek);
						intent.putExtra("subjectCode", course.subjectCode);
						intent.putExtra("teacherName", course.teacherName);
						intent.putExtra("week", course.weekDay);
						CourseDetailActivity.this.startActivity(intent);
					}
				}
			});
			initlist();
		}

	}

	/**
	 * Handler for the title's left view. It behaves like the back key in onKeyDown: it finishes
	 * while str is empty and otherwise opens CourseTableActivity.
	 */
	public void titlebuttonclick(View v){
		if (v.getId() == R.id.left_view) {
			if (str.equals("")) {
				finish();
			}else {
				Intent intent = new Intent(this, CourseTableActivity.class);
				this.startActivity(intent);
			}
		} 
	}

	/**
	 * Request code 0 is the one used when CommentActivity is opened. When it returns RESULT_OK,
	 * the details are reloaded so the comment count updates.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && resultCode == RESULT_OK){
			getData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (int i = 0; i < 4; i++) {

		}
		

	}

	/**获取详情*/
	public void getData() {
		// Queues three requests that share one params map: code 7 for sign state, code 8 for
		// course detail and attachments, code 9 for like, student and comment counts. Each URL
		// carries the map's JSON built at that moment.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", course.subjectCode);
		params.put("studyWeek", String.valueOf(currentWeek));
		params.put("node", String.valueOf(node));
		params.put("weekDay", String.valueOf(weekDay));
		String str = new JSONObject(params).toString();
		String s = "?params=" + str;
		NetParam netParam = new NetParam(this, "/rollcallapi/isStartSign" + s, handler, 7);
		netConnect.addNet(netParam);
		
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", course.subjectCode);
		params.put("studyWeek", String.valueOf(currentWeek));
		params.put("node", String.valueOf(node));
		params.put("weekDay", String.valueOf(weekDay));
		str = new JSONObject(params).toString();
		s = "?params=" + str;
		NetParam netParam1 = new NetParam(this, "/coursewareapi/queryCourseDetailInfoByParams" + s, handler, 8);
		netConnect.addNet(netParam1);
		
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", course.subjectCode);
		// This adds a "week" key. The "studyWeek" key put earlier is still in the map, so this
		// JSON carries both.
		params.put("week", String.valueOf(currentWeek));
		params.put("node", String.valueOf(node));
		params.put("weekDay", String.valueOf(weekDay));
		str = new JSONObject(params).toString();
		s = "?params=" + str;
		NetParam netParam2 = new NetParam(this, "/apptabletimeapi/showInfo" + s, handler, 9);
		netConnect.addNet(netParam2);
		
		
	}

	/**赞*/
	public void zan() {
		// Sends only the token and subject code. Handler code 5 updates the count and the icon.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", course.subjectCode);
		String str = new JSONObject(params).toString();
		String s = "?params=" + str;
		NetParam netParam = new NetParam(this, "/apptabletimeapi/prize" + s, handler, 5);
		netConnect.addNet(netParam);
	}

	/**
	 * 判断考勤是否开始
	 */
	public void isStartSign() {
		// Unlike getData, this sends params as a map rather than a JSON query string. Handler code
		// 11 either reports that sign-in is closed or continues with signAction.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", course.subjectCode);
		params.put("studyWeek", String.valueOf(currentWeek));
		params.put("node", String.valueOf(node));
		params.put("weekDay", String.valueOf(weekDay));
		NetParam netParam = new NetParam(this, "/rollcallapi/isStartSign", params, handler, 11);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 执行签到
	 */
	public void signAction() {
		  // The call refreshes the type field, which signAction then leaves unused; latitude and
		  // longitude are the last fix received, or 0.0 if none has arrived yet.
		  type = getCurrentNetType(getApplicationContext());

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("signId", signId);
		params.put("latitude", ""+latitude);
		params.put("longitude", ""+longitude);
		NetParam netParam = new NetParam(this, "/rollcallapi/startSign", params, handler, 10);
		netConnect.addNet(netParam);
		
		
	}
	
	/**删除课程*/
	public void deleteCource() {
		// Marks the course with opType "0" and the current week and sends the whole bean. Handler
		// code 6 returns RESULT_OK and finishes on success.
		showProgress();
		course.opType = "0";
		course.studyWeek = "" + currentWeek;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("timeTables", course);
		NetParam netParam = new NetParam(this, "/apptabletimeapi/operTimeTable", params, handler, 6);
		netConnect.addNet(netParam);
	}

	/**
	 * Does nothing while GPS is off. The client is created and configured only once, then started
	 * if it is not running; fixes arrive through onLocationChanged.
	 */
	public void getBaiduLoaction() {
		boolean isOpenGps = CommonTool.isOPenGPS(this);
		CommonTool.showLog("isOpenGps -------------- " + isOpenGps);
		if (isOpenGps) {
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(this);// 声明LocationClient类
				mLocationClient.registerLocationListener(new BDLocationListener() {

					//接收异步返回的定位结果，参数是BDLocation类型参数。
					@Override
					public void onReceiveLocation(BDLocation location) {
						onLocationChanged(location);
					}

				});// 注册监听函数

				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
				option.setOpenGps(true);//使用gps
				// A scan span of 1000 ms requests a fix about every second. The fixes keep
				// arriving until the client is stopped in onLocationChanged, onStop or on a failed
				// sign-in.
				option.setScanSpan(1000);//连续定位请求的间隔
				option.setCoorType("bd09ll");//定位结果坐标系
				option.setPriority(1);//定位优先级
				option.setIsNeedAddress(true);//需要地址信息
				option.setNeedDeviceDirect(true);//需要设备方向结果
				option.disableCache(false);//不禁用缓存定位
				mLocationClient.setLocOption(option);
			}
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
		}
	}

	//定位
	public void onLocationChanged(BDLocation location) {
		// Records each fix and, when pointNum is set, decides whether to send points. Null fixes
		// are ignored and change nothing.
		if (location == null)
			return;

		latitude = location.getLatitude();
		longitude = location.getLongitude();
		CommonTool.showLog("latitude1 ------"+latitude+" longitude ------- "+longitude);
		CommonTool.showLog("pointNum ------"+pointNum);
		HashMap<String, String> lonParam = new HashMap<String, String>();
		lonParam.put("longitude", ""+longitude);
		lonParam.put("latitude",""+latitude);
		lotAndlatList.add(lonParam);
		// With pointNum "3": for the first two fixes the list is shorter than 3, so the whole list
		// is sent each time.
		if (!pointNum.equals("")&&lotAndlatList!=null) {
			if (lotAndlatList.size()<(Integer.valueOf(pointNum))) {
				signAction1(lotAndlatList);
			}else {
				// Once the list size reaches pointNum, entries with i > size - pointNum are added.
				// With pointNum 3 and size 3, that is i = 1 and 2, so two copies of the current
				// fix are added. If lotAndlatList1 started empty it then holds 2, which is not 3,
				// so nothing is sent.
				for (int i = 0; i < Integer.valueOf(pointNum); i++) {
					if (i > (lotAndlatList.size()-(Integer.valueOf(pointNum)))) {
						HashMap<String, String> lonParam1 = new HashMap<String, String>();
						lonParam1.put("longitude", ""+longitude);
						lonParam1.put("latitude", ""+latitude);
						lotAndlatList1.add(lonParam1);
					}
				}
				// Only an exact size match triggers the batch send; lotAndlatList1 is never
				// cleared in this class.
				if (lotAndlatList1.size()==(Integer.valueOf(pointNum))) {
					signAction1(lotAndlatList1);
				}
				// The client is stopped as soon as the list has reached pointNum entries, whether
				// or not the batch was sent.
				if(mLocationClient != null){
					if (mLocationClient != null && mLocationClient.isStarted()) {
						mLocationClient.stop();	
					}
				}

			}
		}
		CommonTool.showLog("lotAndlatList ------"+lotAndlatList.toString());
		CommonTool.showLog("lotAndlatList1 ------"+lotAndlatList1.toString());


	}
	/**
	 * Second sign-in step, handled as code 12. It sends the latest coordinates, the collected
	 * point list, device model, OS release, and a network label taken from getCurrentNetType.
	 */
	public void signAction1(ArrayList<HashMap<String, String>> list) {
		  type = getCurrentNetType(getApplicationContext());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("signId", signId);
		params.put("latitude", ""+latitude);
		params.put("longitude", ""+longitude);
		params.put("lotAndlatList", list);
		params.put("phoneModel", android.os.Build.MODEL);
		params.put("systemVersion", android.os.Build.VERSION.RELEASE);
		// A "null" type, or any type not matched here, leaves out the "networkInfo" key.
		if (type.equals("null")) {

		}else if(type.equals("wifi")){

			params.put("networkInfo", "wifi");

		}else if(type.equals("2g")){

			params.put("networkInfo", "2G\u7f51\u7edc");
		}else if(type.equals("3g")){

			params.put("networkInfo", "3G\u7f51\u7edc");

		}else if(type.equals("4g")){
			params.put("networkInfo", "4G\u7f51\u683c");
		}
		NetParam netParam = new NetParam(this, "/rollcallapi/startSignSecond", params, handler, 12);
		netConnect.addNet(netParam);

	}

	/**
	 * Stops location updates when the activity is no longer visible; getBaiduLoaction can restart
	 * the same client later.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(mLocationClient != null){
			if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.stop();	
			}
		}

	}

	/**
	 * Tapping an attachment row offers a download unless the file already exists under /evmeNia on
	 * external storage or another download is running.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonTool.showLog("position ----------" + position);
		// Position 0 is headView, so it is ignored, and position - 1 maps the row back to the
		// adapter index.
		if (position < 1) {
			return;
		}
		AttachmentBean bean = (AttachmentBean) adapter.getItem(position - 1);
		String filePath = Environment.getExternalStorageDirectory() + "/evmeNia/" + bean.courseAttachName;
		if (!CommonTool.fileIsExists(filePath)) {
			if (!isDownload) {
				dialog.initMessageDialog("\u662f\u5426\u4e0b\u8f7d\u8bfe\u4ef6\uff1f", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The progress widgets are taken from the tapped row and kept in fields,
						// so progresshandler always updates the row of the latest download.
						progressRelay = (RelativeLayout) view.findViewById(R.id.down_progress_lay);
						if (progressRelay != null) {
							progressRelay.setVisibility(View.VISIBLE);
							progressBar = (ProgressBar) view.findViewById(R.id.down_progress_bar);
							progressText = (TextView) view.findViewById(R.id.progress_num_text);
							// The download starts only if the name and type are present and the
							// name resolves inside the download folder.
							if (bean != null && bean.courseAttachName != null && bean.courseAttachType != null
									&& isInDownloadDir(bean.courseAttachName)) {

								String fileNameStr = "/" + bean.courseAttachName;
								downloadFile(fileNameStr, progressBar, progressText, bean.courseAttachId);

							}
						}

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// The confirm dialog is sized to the full screen width, with a height of 70% of
				// that width; for a 1080-pixel screen that is 756 pixels.
				WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int winWidth = manage.getDefaultDisplay().getWidth();
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width = winWidth;
				lp.height = (int) (winWidth * 0.7);
				dialog.getWindow().setAttributes(lp);
				dialog.show();
			} else {
				UiTool.showToast(this, "\u6b63\u5728\u4e0b\u8f7d\u8bf7\u7a0d\u5019\uff01");
			}
		} else {
			UiTool.showToast(this, "\u8be5\u6587\u4ef6\u5df2\u7ecf\u5b58\u5728,\u6587\u4ef6\u4fdd\u5b58\u8def\u5f84\u4e3a\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\u6839\u8def\u5f84\u4e0b\u7684bajSchool\u6587\u4ef6\u5939\u4e0b");
		}
	}

	/**
	 * Resolves both paths canonically, then requires the target to start with the base path plus a
	 * separator. For example, "a.pdf" gives true, while "../a.pdf" or the base itself gives false;
	 * an IOException also gives false.
	 */
	private boolean isInDownloadDir(String name) {
		try {
			File base = new File(Environment.getExternalStorageDirectory(), "evmeNia").getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**下载文件*/
	public void downloadFile(String fileName, ProgressBar progressbar, TextView progressText, String attachementId) {
		// The flag is set before the transfer begins and is cleared only by progresshandler
		// message 2 or 3.
		isDownload = true;



			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("courseAttachId", attachementId);
			String str = new JSONObject(params).toString();
			String s = "?params=" + str;
			// The token and attachment id go into the query as JSON; the file is saved under
			// /evmeNia with the given name, and progress messages go to progresshandler.
			CommonTool.downloadFile("http://app.school.example:8891/magus/coursewareapi/downLoadAttach" + s, "/evmeNia", fileName, progresshandler);



	}

	/**
	 * Receives download messages: what 0 sets the bar's maximum, 1 updates progress, 2 means done,
	 * and 3 means failure. Both 2 and 3 clear isDownload and hide the progress layout.
	 */
	public Handler progresshandler = new Handler() {

		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// 获取目标文件的长度
					Bundle httpBundle = msg.getData();
					if (httpBundle != null) {
						int FileLength = httpBundle.getInt("FileLength");
						progressBar.setMax(FileLength);
					}
					break;
				case 1:
					// 更新进度条
					Bundle pBundle = msg.getData();
					if (pBundle != null) {
						int FileLength = pBundle.getInt("FileLength");
						int DownedFileLength = pBundle.getInt("DownedFileLength");
						progressBar.setProgress(DownedFileLength);
						// The percentage is computed in integers: 512 of 2048 bytes gives
						// 51200/2048 = 25%. A FileLength of 0 would throw ArithmeticException
						// here.
						int x = DownedFileLength * 100 / FileLength;
						progressText.setText(x + "%");
					}
					break;
				case 2:// 下载完成
					CourseDetailActivity.this.isDownload = false;
					UiTool.showToast(getApplicationContext(), "\u4e0b\u8f7d\u5b8c\u6210,\u6587\u4ef6\u4fdd\u5b58\u8def\u5f84\u4e3a\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\u6839\u8def\u5f84\u4e0b\u7684bajSchool\u6587\u4ef6\u5939");
					if (progressRelay != null) {
						progressRelay.setVisibility(View.GONE);
					}
					break;
				case 3:// 下载失败
					CourseDetailActivity.this.isDownload = false;
					UiTool.showToast(getApplicationContext(), "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
					if (progressRelay != null) {
						progressRelay.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Raises pageIndex and reloads everything through getData.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();

	}

	/**
	 * Empties the attachment list and shows the header spinner before reloading. handleFirst
	 * closes the spinner when a response arrives.
	 */
	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	/**请求回调Handler*/
	public BaseHandler handler = new BaseHandler(this, false) {

		// Branches on the request code given to NetParam. getData uses 7, 8 and 9; zan uses 5;
		// deleteCource uses 6; signAction uses 10; isStartSign uses 11; signAction1 uses 12. JSON
		// errors are only printed, so a malformed reply leaves the views unchanged.
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					studentNumText.setText("\u5df2\u6709" + jsonObject.getString("studentNum") + "\u4f4d\u540c\u5b66\u53c2\u52a0");

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 2:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					likesText.setText(jsonObject.getString("prizeNum"));
				} catch (Exception e) {
					e.printStackTrace();
				}


				break;
				// 判断是否已经点过赞
			case 3:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					// Note the inverse mapping: validate false shows the pressed icon, meaning the
					// student has already liked the course.
					iszan = jsonObject.getBoolean("validate");
					if (!iszan) {
						likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_press);
					} else {
						likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_unpress);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}


				break;
			case 4:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					assessNumText.setText(jsonObject.getString("discussNum"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 5:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					boolean isSuccess = jsonObject.getBoolean("isSuccess");
					likesText.setText(jsonObject.getString("prizeNum"));
					if (isSuccess) {
						UiTool.showToast(CourseDetailActivity.this, "\u70b9\u8d5e\u6210\u529f");
						// After a successful like, iszan becomes false, so the like button refuses
						// further taps until a reload returns validate true.
						iszan = false;
						likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_press);
					} else {

						UiTool.showToast(CourseDetailActivity.this, "\u70b9\u8d5e\u5931\u8d25");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 6:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					boolean isSuccess = jsonObject.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(CourseDetailActivity.this, "\u5220\u9664\u6210\u529f");
						// RESULT_OK tells the caller to refresh its course table before this
						// screen closes.
						setResult(RESULT_OK, null);
						finish();
					} else {
						UiTool.showToast(CourseDetailActivity.this, "\u5220\u9664\u5931\u8d25");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


				break;
			case 7:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					// Stores the sign state used later by the sign button: whether sign-in is
					// open, its id, whether the attendance entry is shown, and the message to
					// toast when it is closed.
					isStartSign = jsonObject.getBoolean("isStartSign");
					signId = jsonObject.getString("signId");
					isShow = jsonObject.getBoolean("show");
					showMsg = jsonObject.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 8:
				teacherBean = (TeacherCourseInfoBean) JsonTool.paraseObject(detail, new TypeToken<TeacherCourseInfoBean>() {
				}.getType());
				// The attachments replace the list only when a course point is present; otherwise
				// the list stays as refresh left it (empty) and a placeholder is shown. initData
				// then notifies the adapter.
				if ((teacherBean != null) && (StringTool.isNotNull(teacherBean.coursePoint))) {

					listBeans.clear();
					listBeans.addAll(teacherBean.attachList);

					coursePointText.setText(teacherBean.coursePoint);
				} else {
					coursePointText.setText("\u6682\u65e0\u6570\u636e");
				}
				initData();
				break;
			// Sets the like count, the participant count, the like state and the comment count
			// from a single reply. The like icon follows the same inverse rule as code 3.
			case 9:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					likesText.setText(jsonObject.getString("prizeNum"));
					studentNumText.setText("\u5df2\u6709" + jsonObject.getString("studentNum") + "\u4f4d\u540c\u5b66\u53c2\u52a0");
					iszan = jsonObject.getBoolean("validate");
					if (!iszan) {
						likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_press);
					} else {
						likeBtn.setBackgroundResource(R.drawable.ico_sq_zan_unpress);
					}
					assessNumText.setText(jsonObject.getString("discussNum"));


				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 10:
				//执行签到
				try {
					// Each first-step reply restarts point collection. On success, the returned
					// pointNum turns on the batching in onLocationChanged and signId is replaced
					// for the second step.
					lotAndlatList.clear();
					JSONObject jsonObject = new JSONObject(detail);
					boolean isSuccess = jsonObject.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(CourseDetailActivity.this, "\u7b7e\u5230\u6210\u529f");
						pointNum = jsonObject.getString("pointNum");
						signId = jsonObject.getString("signId");
						signBtn.setImageDrawable(CourseDetailActivity.this.getResources().getDrawable(R.drawable.im_yiqiandao));
					} else {
						showMsg = jsonObject.getString("message");
						UiTool.showToast(CourseDetailActivity.this, showMsg);
						signBtn.setImageDrawable(CourseDetailActivity.this.getResources().getDrawable(R.drawable.im_qiandaoshibai));
						// On failure, location updates are resumed so new fixes keep arriving.
						if (!mLocationClient.isStarted()) {
							mLocationClient.start();
						}
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 11:
				//调接口，获取签到状态
				try {
					JSONObject jsonObject = new JSONObject(detail);
					// This local shadows the field, so the field set by code 7 is left unchanged
					// here.
					boolean isStartSign = jsonObject.getBoolean("isStartSign");
					String message = jsonObject.getString("message");
					if (!isStartSign) {
						signBtn.setImageDrawable(CourseDetailActivity.this.getResources().getDrawable(R.drawable.im_yiqiandao));
						UiTool.showToast(CourseDetailActivity.this, message);
					} else {
						signAction();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 12:
				//执行签到
				try {
					JSONObject jsonObject = new JSONObject(detail);
					boolean isSuccess = jsonObject.getBoolean("isSuccess");
					if (isSuccess) {
						// Clearing pointNum makes later fixes add to lotAndlatList without sending
						// anything.
						pointNum = "";
						String showMsg = jsonObject.getString("message");
						if (StringTool.isNotNull(showMsg)) {
							UiTool.showToast(CourseDetailActivity.this, showMsg);
						} else {
							UiTool.showToast(CourseDetailActivity.this, "\u53d1\u8d77\u70b9\u5230\u5931\u8d25");
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}

		// Ends the header and footer refresh animations and closes the progress shown by getData
		// or deleteCource.
		@Override
		public void handleFirst() {
			closeProgress();
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}

	};

	/**
	 * One listener shared by the header buttons, the student-count row, the delete button and the
	 * sign buttons, dispatched by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.detail_students_lay) {
				Intent intent = new Intent(CourseDetailActivity.this, StudentListActivity.class);
				intent.putExtra("week", currentWeek);
				intent.putExtra("node", node);
				intent.putExtra("weekDay", weekDay);
				intent.putExtra("subjectCode", course.subjectCode);
				startActivity(intent);
			} else if (v.getId() == R.id.delete_course_btn) {
				deleteCource();
			} else if (v.getId() == R.id.detail_like_btn) {
				// iszan false means a like is already recorded, so only a toast is shown; true
				// sends zan.
				if (!iszan) {
					UiTool.showToast(CourseDetailActivity.this, "\u60a8\u5df2\u7ecf\u70b9\u8fc7\u8d5e\u4e86");
				} else {
					zan();
				}
			} else if (v.getId() == R.id.detail_assess_btn) {// 去评论
				Intent intent = new Intent(CourseDetailActivity.this, CommentActivity.class);
				intent.putExtra("subjectCode", course.subjectCode);
				startActivityForResult(intent, 0);
			} else if (v.getId() == R.id.sign_btn) {
				// When sign-in is open and GPS is off, a new dialog replaces the shared one and
				// offers to open GPS settings. With GPS on, the request chain starts with
				// isStartSign. When closed, the message from code 7 is shown.
				if (isStartSign) {
					boolean isOpenGps = CommonTool.isOPenGPS(CourseDetailActivity.this);
					if (!isOpenGps) {
						dialog = new CourseDialog(CourseDetailActivity.this, R.style.dialog);
						dialog.initMessageDialog("\u68c0\u6d4b\u5230GPS\u672a\u5f00\u542f\uff0c\u4e3a\u4e86\u786e\u4fdd\u7b7e\u5230\u6210\u529f\u662f\u5426\u5f00\u542f\u5b9a\u4f4d\uff1f", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								CommonTool.openGps(CourseDetailActivity.this);
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						WindowManager manager = getWindowManager();
						Display display = manager.getDefaultDisplay();
						WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			            lp.width = display.getWidth();
						// This dialog spans the screen width and 40% of the screen height, for
						// example 768 pixels on a 1920-pixel-high display.
						lp.height = (int) (display.getHeight() * 0.4);
						dialog.getWindow().setAttributes(lp);
						dialog.show();
					} else {
						isStartSign();
					}
				} else {
					UiTool.showToast(CourseDetailActivity.this, showMsg);
				}

			} else if (v.getId() == R.id.show_btn) {
				// The attendance screen class is looked up by key. If none is registered, nothing
				// happens; otherwise this activity finishes after starting it.
				Class<?> descClass = UiTool.getUiClass(CourseDetailActivity.this, "uikey_Attendance");
				if (descClass != null) {
					Intent intent = new Intent(CourseDetailActivity.this, descClass);
					intent.putExtra("subjectCode", course.subjectCode);
					startActivity(intent);
					CourseDetailActivity.this.finish();

				}
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the NetReceiver registration made in onCreate.
		NetReceiver.ehList.remove(this);
	}

	
	/**
	 * Every network state falls into the default branch, so changes have no effect here.
	 */
	@Override
	public void netState(NetReceiver.NetState netCode) {
		switch (netCode) {
		default:
			break;
		}
	}
	
	/**
	 * 判断网络连接类型
	 */
	public String getCurrentNetType(Context context) { 
		// Writes to the type field as well as returning it. An unknown mobile subtype, or a
		// network that is neither Wi-Fi nor mobile, returns whatever type already held.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo info = cm.getActiveNetworkInfo();

		// "null" here is the literal string, which signAction1 compares against; it is not a null
		// reference.
		if(info == null) { 	type = "null"; 
		}else if(info.getType() == ConnectivityManager.TYPE_WIFI) { type = "wifi"; 
		}else if(info.getType() == ConnectivityManager.TYPE_MOBILE) { 
			int subType = info.getSubtype(); 
			if(subType == TelephonyManager.NETWORK_TYPE_CDMA
					|| subType == TelephonyManager.NETWORK_TYPE_GPRS
					|| subType == TelephonyManager.NETWORK_TYPE_EDGE) { 
				type = "2g"; 
			}else if(subType == TelephonyManager.NETWORK_TYPE_UMTS
					|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) { 
				type = "3g"; 
			}else if(subType == TelephonyManager.NETWORK_TYPE_LTE) {
				type = "4g"; 
			} 
		} 
		return type;
	} 


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled and consumed; repeats and other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (str.equals("")) {
				finish();	
			}else {
				Intent intent = new Intent(this, CourseTableActivity.class);
				this.startActivity(intent);
			}

			return true;
			
		}
		return super.onKeyDown(keyCode, event);
	}
}
