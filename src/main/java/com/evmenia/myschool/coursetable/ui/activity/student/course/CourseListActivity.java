/*
 * Lists the lessons for one timetable slot and lets the student add one of them to their own
 * timetable. onCreate decodes the grid position from the intent into a lesson number and a
 * weekday. It then queries either the student's own major (type 0) or the major picked in
 * OtherCourseActivity (any other type). Each response reaches the shared handler, which appends
 * the parsed beans to courseData for the adapter, and the adapter calls back into addClass, whose
 * reply comes back as code 3. The other-course button hands position and week to
 * OtherCourseActivity and closes this screen, and that screen reopens this one with type 1.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.ui.activity.AddCourseActivity;
import com.evmenia.myschool.coursetable.ui.adapter.course.CourseAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课程列表页
 * 
 */
public class CourseListActivity extends BaseActivity implements CourseAdapter.AddClassIf{
	//每讲课的数据
	private ArrayList<CourseBean>courseData = new ArrayList<CourseBean>();
	//课程列表视图
	private ListView courseList;
	//数据适配器
	private CourseAdapter adapter;
	//右侧视图
	private LinearLayout rightView;
	//自定义标题
	private TextView titleText;
	//当前周
	private String week;
	//某节课
	private int node;
	//周几
	private int weekDay;
	//课程查询还是周课表查询列表
	private int type = 0 ;
	//查询其它专业课程按钮
	private TextView otherText;
	//添加课程按钮
	private Button addCourseBtn;
	//某次课的位置position
	private int position = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		//获取传过来的类型
		type = getIntent().getIntExtra("type", 0);
		//获取传递过来的具体某天的课
		position = getIntent().getIntExtra("position", 0);
		CommonTool.showLog("position="+position);
		//获取当前周
		week = getIntent().getStringExtra("week");
		//获取专业代码
		String specialCode = getIntent().getStringExtra("specialCode");
		if (position > 0) {
			// The grid position packs eight columns per row, so dividing by 8 gives the row and
			// the remainder gives the column; for position 19, node is 19/8+1 = 3 and weekDay is
			// 19%8 = 3. When position is 0 or less, node and weekDay keep their default of 0, and
			// those zeros are sent in the query.
			node = position/8 +1;//第几节
			weekDay = position%8;//一周内的第几天
		}
		CommonTool.showLog("type --- "+type+" position -- "+position+" special ---- "+specialCode);
		// Any type other than 0, such as the 1 sent by OtherCourseActivity, selects the major
		// query and uses specialCode from the intent.
		if (type == 0) {
			//从我的课程表跳转过来
			getMySpecialData(week, node, weekDay);
		}else {
			//从专业课程列表中跳转过来
			getOtherSpecialData(week, node, weekDay, specialCode);
		}
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * 获取数据之后初始化界面
	 * @param temp
	 */
	private void initData(ArrayList<CourseBean>temp) {
		// Appends rather than replaces, so each response adds to what is already shown. The
		// adapter is built once over courseData, and later calls only tell it that this list
		// changed.
		courseData.addAll(temp);
		if (adapter == null) {
			adapter = new CourseAdapter(this,courseData, this);
			courseList.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		courseList = (ListView) findViewById(R.id.course_list);
		otherText = (TextView) findViewById(R.id.search_other_course_btn);
		otherText.setOnClickListener(listener);
		rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("专业课程列表");
		addCourseBtn = (Button) findViewById(R.id.add_course_btn);
		addCourseBtn.setOnClickListener(listener);
	}
	/**
	 * 响应按钮事件
	 * @param v
	 */
	public void titlebuttonclick(View v){
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}
	
	/** 响应按钮事件 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.add_course_btn) {
				Intent intent = new Intent(CourseListActivity.this, AddCourseActivity.class);
				startActivity(intent);
			}else if (v.getId() == R.id.search_other_course_btn) {
				Intent intent = new Intent(CourseListActivity.this,
						OtherCourseActivity.class);
				// Position and week are passed through so that OtherCourseActivity can reopen this
				// screen for the same slot once a major is picked; finishing here means the
				// reopened screen takes this one's place.
				intent.putExtra("position", position);//位置
				intent.putExtra("week", week);//当前周
				startActivity(intent);
				finish();
			}
		};
	};

	public BaseHandler handler = new BaseHandler(this) {

		public void handleMsg(int returnCode, String detail) {
			// Codes match the request codes given to NetParam: 1 from getMySpecialData, 2 from
			// getOtherSpecialData, 3 from addClass.
			switch (returnCode) {
			case 1:
				ArrayList<CourseBean>temp = (ArrayList<CourseBean>) JsonTool
				.paraseObject(
						detail,
						new TypeToken<ArrayList<CourseBean>>() {}
								.getType());
				initData(temp);
				break;
			case 2:
				ArrayList<CourseBean>temp1 = (ArrayList<CourseBean>) JsonTool
				.paraseObject(
						detail,
						new TypeToken<ArrayList<CourseBean>>() {}
								.getType());
				initData(temp1);
				break;
			case 3:
				UiTool.showToast(CourseListActivity.this, "添加成功");
				// Only reports success to the caller; the screen stays open and the list is not
				// reloaded.
				setResult(RESULT_OK, null);
				break;
			default:
				break;
			}

		};

		public void handleFirst() {
			// Closes the progress dialog that each request method opens before queuing its call.
			closeProgress();
		};
	};
	
	/**
	 * 我的课程表信息查询
	 * @param week 当前周
	 * @param node 节
	 * @param weekDay 星期
	 */
	public void getMySpecialData(String week,int node,int weekDay){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("week", String.valueOf(week));
		params.put("node", String.valueOf(node));
		params.put("weekDay", String.valueOf(weekDay));
		// The parameters are serialized as one JSON object and appended to the path as the params
		// query value.
		String data = new JSONObject(params).toString();
		String newStr = "?params=" + data;
		String mUrl = "/apptabletimeapi/queryPersonalTimeTableBySpecial"
				+ newStr;

		NetParam netParam = new NetParam(this, mUrl, handler, 1);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 专业课程表信息查询
	 * @param week 当前周
	 * @param node 节
	 * @param weekDay 星期
	 */
	public void getOtherSpecialData(String week,int node,int weekDay,String specialCode){
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("week", week);
		params.put("node", String.valueOf(node));
		params.put("weekDay", String.valueOf(weekDay));
		// Differs from getMySpecialData only by this specialCode, the endpoint and request code 2.
		params.put("specialCode", specialCode);
		String data = new JSONObject(params).toString();
		String newStr = "?params=" + data;
		String mUrl = "/apptabletimeapi/queryTimeTableBySpecial"
				+ newStr;

		NetParam netParam = new NetParam(this, mUrl, handler, 2);
		netConnect.addNet(netParam);
	}
	@Override
	public void addClass(int position) {
		showProgress();
		// position indexes courseData, the same list the adapter shows, so it must be one of the
		// adapter's row positions.
		CourseBean bean = courseData.get(position);
		// The bean in courseData is changed in place before sending, so these fields stay set on
		// the displayed item afterwards.
		bean.opType = "1";//添加
		bean.subjectSource = "1";//专业课
		courseData.get(position).studyWeek = week;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// Unlike the queries, this request passes the map to NetParam directly, with the bean as
		// an object value, instead of building a query string.
		params.put("timeTables", courseData.get(position));
		NetParam netParam = new NetParam(this,
				"/apptabletimeapi/operTimeTable", params,
				handler, 3);
		netConnect.addNet(netParam);
		
	}
	

}
