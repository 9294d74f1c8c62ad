/*
 * Lists the student's attendance sign records and lets the student sign in with location. onCreate
 * starts location updates, then asks for the subject list and week range; once those are parsed, a
 * positive current week loads that week's records into ThreeChildAdapter. The adapter calls back
 * signAction, which posts the latest fix and the collected fixes, and reply code 3 then reloads
 * the list or restarts location. The search dialog's confirm reads the chosen week, course and
 * month from the signConfig preferences and reloads with them. All replies pass through the one
 * handler, told apart by codes 1, 2 and 3.
 */
package com.evmenia.userself.ui.activity.myatendance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.attendance.CourseBean;
import com.evmenia.userself.entity.attendance.SignBean;
import com.evmenia.userself.ui.adapter.myattendance.ThreeChildAdapter;
import com.evmenia.userself.ui.adapter.myattendance.ThreeChildAdapter.signIf;
import com.evmenia.userself.ui.view.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAttendanceListActivity extends BaseActivity implements signIf,OnClickListener {

		private int pageIndex = 1;
		private int pageSum = 10;
		private ListView listView;
		private ArrayList<SignBean> listBean = new ArrayList<SignBean>();
		private int count_expand = 0;
		private ThreeChildAdapter adapter;
		private int indicatorGroupHeight;
		private int indicatorGroupId = -1;
		private boolean isAdded = false;
		private ImageView searchBtn;//搜索按钮
		private MyDialog dialog;//搜索dialog
		/**
		 * Null until the first subject-list reply is parsed; the search dialog receives whatever
		 * it holds at that moment.
		 */
		private ArrayList<CourseBean> courseList;
		private int currentWeek;
		private int maxWeek;
		private String subjectCode;
		private String studyWeek;
		private String month;
		private LocationClient mLocationClient;
		/**
		 * Latest fix, 0.0 until the first location arrives; signAction sends it as a string.
		 */
		private double latitude;
		private double longitude;
		String subjectStr="";
		/**
		 * Recent fixes, each a map of longitude and latitude strings; onLocationChanged caps the
		 * count, and every sign reply and onRestart empty it.
		 */
		private ArrayList<HashMap<String, String>> lotAndlatList
			= new ArrayList<HashMap<String,String>>();
		private SharedPreferences signConfig;
		private SharedPreferences.Editor signEditor;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_my_attendance_list);
			// Location starts first, so fixes can gather while the subject list loads.
			getBaiduLoaction();
			getSearchInfo();
			initView();
		}

		public void initView() {
			subjectStr = getIntent().getStringExtra("subjectCode");
			
			signConfig = getSharedPreferences("signConfig",Context.MODE_PRIVATE);
			signEditor = signConfig.edit();
			// A course code passed in by the caller is kept under courseParams, the key the search
			// confirm reads; onStop clears the whole file.
			if (StringTool.isNotNull(subjectStr)) {
				signEditor.putString("courseParams", subjectStr);
				signEditor.commit();
			}
			
			TextView titleView = (TextView) findViewById(R.id.tv_common_title);
			titleView.setText("我的考勤");
			searchBtn = (ImageView) findViewById(R.id.iv_add_channel);
			searchBtn.setVisibility(View.VISIBLE);
			searchBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_search));
			searchBtn.setOnClickListener(this);
			listView = (ListView) findViewById(R.id.attendanceList);
			listView.setDividerHeight(0);
			dialog = new MyDialog(this, R.style.dialog);
		}

		private void initData() {
			adapter = new ThreeChildAdapter(this, listBean,this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(null);
		}


		public void titlebuttonclick(View v) {
			if(v.getId() == R.id.common_back_btn){
				finish();
			}
		}

		/**
		 * 搜索信息查询请求
		 */
		public void getSearchInfo() {
			showProgress();
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("token", GlobalParams.getUserPassword());
			String str = new JSONObject(param).toString();
			String url = "?params=" + str;
			String path = "/rollcallapi/getStudentSubjectList" + url;
			NetParam netParam = new NetParam(this, path, handler, 1);
			netConnect.addNet(netParam);
		}
		
		/**
		 * 请求接口
		 * @param subjectCode 科目编号
		 * @param month 月
		 * @param studyWeek 星期
		 */
		public void getData(String subjectCode, String month, String studyWeek) {
			showProgress();
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("token", GlobalParams.getUserPassword());
			// One request for up to 1000 rows stands in for paging; a null month becomes an empty
			// string, so the key is always sent.
			param.put("page", "1");
			param.put("length", "1000");
			param.put("subjectCode", subjectCode);
			param.put("month", month != null ? month : "");
			param.put("studyWeek", studyWeek);
			String str = new JSONObject(param).toString();
			String url = "?params=" + str;
			String path = "/rollcallapi/querySignListPagination" + url;
			NetParam netParam = new NetParam(this, path, handler, 2);
			netConnect.addNet(netParam);
		}

	/**
	 * Built as a field initializer, so it exists before onCreate issues the first request.
	 */
	public BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleFirst() {
			// Hides the progress shown by getSearchInfo or getData.
			closeProgress();
		}

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				parseSearchInfo(detail);
				break;
			case 2:
				// Cleared before parsing, so a reload replaces the rows. If parsing throws, the
				// empty list is shown and a message is given.
				listBean.clear();
				try {
					JSONObject jsonObject = new JSONObject(detail);
					JSONArray tempArray = jsonObject.getJSONArray("resultList");
					ArrayList<SignBean> temp = (ArrayList<SignBean>) JsonTool
							.paraseObject(tempArray.toString(),
									new TypeToken<ArrayList<SignBean>>() {
									}.getType());
					listBean.addAll(temp);
					// A new adapter is set each time rather than notifying the old one.
					initData();
				} catch (Exception e) {
					e.printStackTrace();
					initData();
					UiTool.showToast(MyAttendanceListActivity.this, "数据加载失败");
				}
				break;
			case 3:
				CommonTool.showLog("listBean -------------- "+listBean.size());
				try {
					// The fixes sent with this attempt are dropped whatever the outcome, so a
					// retry uses newly gathered ones.
					lotAndlatList.clear();
					JSONObject jsonObject = new JSONObject(detail);
					boolean isSuccess = jsonObject.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(MyAttendanceListActivity.this, "签到成功");
						// Reloads with the subject and week stored by signAction and the month
						// last read from the search dialog.
						getData(subjectCode, month, studyWeek);
						if (mLocationClient != null && mLocationClient.isStarted()) {
				     		mLocationClient.stop();
						}
					} else {
						String showMsg = jsonObject.getString("message");
						UiTool.showToast(MyAttendanceListActivity.this, showMsg);
						// Location may have stopped after eight fixes, so it is restarted to
						// collect fresh ones before the next attempt.
						if (!mLocationClient.isStarted()) {
							mLocationClient.start();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					UiTool.showToast(MyAttendanceListActivity.this, "签到失败");
					if (mLocationClient != null && !mLocationClient.isStarted()) {
						mLocationClient.start();
					}
				}
				break;
			}
		}
	};

	/**
	 * 解析搜索栏数据
	 * @param result 
	 */
	public void parseSearchInfo(String result) {
		// Reset first, so after a parse failure or an empty body the dialog gets an empty list
		// instead of the previous one.
		courseList= new ArrayList<CourseBean>();
		if (StringTool.isNotNull(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String currentStr = jsonObject.getString("currentWeek");
				String maxStr =  jsonObject.getString("maxWeek");
				if (StringTool.isNotNull(currentStr)) {
					// An empty value leaves the previous week in place; a non-number throws and
					// skips the rest of the parse.
					currentWeek = Integer.parseInt(currentStr);
				}
				if (StringTool.isNotNull(maxStr)) {
					maxWeek = Integer.parseInt(maxStr);
				}
				JSONArray tempArray = jsonObject.getJSONArray("subjectList");
				ArrayList<CourseBean> temp = (ArrayList<CourseBean>) JsonTool
						.paraseObject(tempArray.toString(),new TypeToken<ArrayList<CourseBean>>() {}.getType());
				courseList.addAll(temp);
				// With currentWeek 0 nothing loads until a search; for week 12 the call is
				// getData("", "", "12"), which leaves subject and month empty.
				if (currentWeek > 0) {
					getData("", "", currentWeek+"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	@Override
	public void signAction(String subjectCode, String studyWeek,String signId) {
		// Kept so that the reload after a successful sign uses the same subject and week.
		this.subjectCode = subjectCode;
		this.studyWeek = studyWeek;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("signId", signId);
		param.put("latitude", latitude+"");
		param.put("longitude", longitude+"");
		// The collected fixes go along with the single latest one.
		param.put("lotAndlatList", lotAndlatList);
		NetParam netParam = new NetParam(this, "/rollcallapi/startSign", param, handler, 3);
		netConnect.addNet(netParam);
	}
	
	public void getBaiduLoaction() {
		// Client and listener are built once; later calls only start the client again.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(new BDLocationListener() {
			    @Override
			    public void onReceiveLocation(BDLocation result) {
			    	onLocationChanged(result);
			    }
			});
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式为高精度
			option.setOpenGps(true);//使用gps
			option.setAddrType("detail");//返回结果包含详细地址信息
			option.setCoorType("bd09ll");//返回bd09ll坐标系的定位结果
			// Asks for a fix every 5000 ms, each one delivered to onLocationChanged.
			option.setScanSpan(5000);//每5000ms发起一次定位请求
			option.setPriority(1); //设置定位优先级
			option.setIsNeedAddress(true);//返回结果包含地址信息
			option.setNeedDeviceDirect(true);//返回结果包含手机的方向
			option.disableCache(false);//不禁用缓存定位
			mLocationClient.setLocOption(option);
		}
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		
	}
	
	public void onLocationChanged(BDLocation location) {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			
			CommonTool.showLog("latitude ------"+ latitude + " longitude ------- " + longitude);
			// Adds while the list holds 0 to 7 entries, so it grows to 8; the ninth fix finds 8
			// and stops the client.
			if (lotAndlatList.size() <= 7) {
				HashMap<String, String> lonParam = new HashMap<String, String>();
				lonParam.put("longitude", longitude+"");
				lonParam.put("latitude", latitude+"");
				lotAndlatList.add(lonParam);
			} else {
				if (mLocationClient != null && mLocationClient.isStarted()) {
		     		mLocationClient.stop();
				}
			}
		}
	}
	
    
    @Override
    protected void onRestart() {
    	super.onRestart();
		// Drops fixes from before the activity was hidden, then starts collecting again.
		lotAndlatList.clear();
		getBaiduLoaction();
    }

    @Override
    protected void onStop() {
    	super.onStop();
		if (signEditor != null) {
			// Clears every stored key, including courseParams from the intent and the search
			// choices.
			signEditor.clear();
			signEditor.commit();
		}
		if (mLocationClient != null && mLocationClient.isStarted()) {
     		mLocationClient.stop();
		}
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_add_channel) {
			dialog.initSignDialog(this, courseList, currentWeek, maxWeek, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the week, course and month kept in signConfig; missing keys give empty
					// strings.
					studyWeek = signConfig.getString("weekParams", "");
					subjectCode = signConfig.getString("courseParams", "");
					month = signConfig.getString("monthParams", "");
					getData(subjectCode, month, studyWeek);//请求接口更新界面
					dialog.dismiss();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The dialog spans the full display width and half its height, so a 1920 px tall
			// display gives 960.
			lp.width = display.getWidth(); // 设置宽度
			lp.height = (int) (display.getHeight() * 0.5); // 设置高度

			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
	}
	
}
