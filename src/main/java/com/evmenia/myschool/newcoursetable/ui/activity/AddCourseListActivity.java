/*
 * Shows a paged, pull-to-refresh list of courses offered at one timetable cell and lets the user
 * add one of them. onCreate reads the query settings from the intent and turns the cell position
 * into a period and a day. It then calls initView and refresh. refresh resets paging and calls
 * getData, and the handler passes the list reply to parseData. parseData appends to courseData and
 * rebinds the adapter. The adapter calls back addCourse, whose reply (code 3) returns RESULT_OK
 * and closes the screen on success. courseData, pageIndex and totalPages are shared across these
 * steps.
 */
package com.evmenia.myschool.newcoursetable.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.config.CourseConfig;
import com.evmenia.myschool.newcoursetable.entity.AddCourseBean;
import com.evmenia.myschool.newcoursetable.entity.AddCourseDateBean;
import com.evmenia.myschool.newcoursetable.ui.adapter.AddCourseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加课程
 */
public class AddCourseListActivity extends BaseActivity implements
		AddCourseListAdapter.AddCourseIf, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * 课程数据
	 */
	private ArrayList<AddCourseBean> courseData = new ArrayList<AddCourseBean>();

	private ExpandableListView courseList;
	/**
	 * Stays null until the first parsed reply. initData then builds it over the same courseData
	 * list, so later edits to that list only need notifyDataSetChanged.
	 */
	private AddCourseListAdapter adapter;

	private Button addCourseBtn;

	private LinearLayout rightView;

	private TextView titleText;

	/**
	 * 查看其它专业课程
	 */
	private TextView otherText;

	/**
	 * Class period sent with each list query, computed in onCreate. It stays 0 when position is 0.
	 */
	private int node;

	/**
	 * Day column sent with each list query, computed as position % 8 in onCreate.
	 */
	private int weekDay;

	/**
	 * 选课时间
	 */
	private String week;

	/**
	 * Timetable cell index taken from the intent. It is also passed on when opening
	 * OtherCourseListActivity.
	 */
	private int position = 0;

	/**
	 * 总页数
	 */
	private int totalPages = 0;

	/**
	 * 当前页数
	 */
	private int pageIndex = 1;

	/**
	 * 每页显示条数
	 */
	private int pageSum = 10;

	/**
	 * 查询类型 1本专业查询 2其它
	 */
	private String queryType = "1";

	/**
	 * Major code sent with every list query. It stays empty unless the intent supplies a value
	 * that StringTool.isNotNull accepts.
	 */
	private String majorBh = "";

	/**
	 * 其它点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		// Both branches start the next screen and then finish this one, so Back does not return to
		// this list.
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.add_course_btn) {
				Intent intent = new Intent(AddCourseListActivity.this,
						EditCourseActivity.class);
				AddCourseListActivity.this.startActivity(intent);
				finish();
			} else if (v.getId() == R.id.search_other_course_btn) {
				Intent intent = new Intent(AddCourseListActivity.this,
						OtherCourseListActivity.class);
				intent.putExtra("position", position);
				AddCourseListActivity.this.startActivity(intent);
				finish();
			}

		}
	};

	/**
	 * item事件
	 */
	private ExpandableListView.OnChildClickListener itemListener = new ExpandableListView.OnChildClickListener() {

		// Any child row opens the details of its group's course. Only groupPosition picks the
		// course, and returning true marks the click as handled.
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent intent = new Intent(AddCourseListActivity.this,
					CourseDetailsActivity.class);
			intent.putExtra("subjectClassCode",
					courseData.get(groupPosition).subjectClassCode);
			AddCourseListActivity.this.startActivity(intent);
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_course_list);
		// An intent extra replaces a default only when StringTool.isNotNull accepts it, so a
		// missing queryType keeps "1".
		String quetype = getIntent().getStringExtra("queryType");
		if (StringTool.isNotNull(quetype)) {
			queryType = quetype;
		}
		// quetype is reused here to hold the majorBh extra.
		quetype = getIntent().getStringExtra("majorBh");
		if (StringTool.isNotNull(quetype)) {
			majorBh = quetype;
		}
		position = getIntent().getIntExtra("position", 0);
		CommonTool.showLog("position=" + position);
		week = getIntent().getStringExtra("week");
		String specialCode = getIntent().getStringExtra("majorId");
		// Position 10 gives node 10/8+1 = 2 and weekDay 10%8 = 2. Position 0, the default, leaves
		// both at 0, and 0 is what getData sends.
		if (position > 0) {
			// 课表格子位置换算为节次和星期
			node = (position / 8) + 1;
			weekDay = position % 8;
		}
		CommonTool.showLog(" position -- " + position + " special ---- "
				+ specialCode);
		// initView must run before refresh, because refresh calls onHeaderRefreshBegin on the
		// pullToRefreshView that initView looks up.
		initView();
		refresh();
	}

	/**
	 * 初始化课程数据
	 */
	private void initData() {
		// The first call creates the adapter and attaches it to the list. Later calls only redraw,
		// because the adapter holds courseData itself.
		if (adapter == null) {
			adapter = new AddCourseListAdapter(this, courseData, this);
			courseList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// 刷新
		pullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		courseList = (ExpandableListView) this.findViewById(R.id.course_list);
		courseList.setDividerHeight(0);
		// A null indicator removes the default expand arrow from the group rows.
		courseList.setGroupIndicator(null);

		otherText = (TextView) findViewById(R.id.search_other_course_btn);
		otherText.setOnClickListener(listener);

		rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("添加课程");

		addCourseBtn = (Button) findViewById(R.id.add_course_btn);
		addCourseBtn.setOnClickListener(listener);
	}

	/**
	 * 标题按钮事件
	 * 
	 * @param v
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	/**
	 * Assigned in initView and then used by refresh, the footer logic and the handler to start and
	 * stop the spinners.
	 */
	private PullToRefreshView pullToRefreshView;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the next page only while one remains. For example, pageIndex 3 with totalPages 3
		// just ends the footer spinner. totalPages stays 0 until a response is parsed. pageIndex
		// counts the pages held, so a page whose load failed is asked for again.
		pageIndex = (courseData.size() + pageSum - 1) / pageSum;
		// For example, with 20 courses held, pageIndex becomes (20+9)/10 = 2. If totalPages is 3,
		// page 3 is requested next.
		if (pageIndex + 1 <= totalPages) {
			pageIndex += 1;
			getData();
		} else {
			pullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * 刷新控件
	 */
	public void refresh() {
		// The list is emptied and redrawn before the request, so old rows vanish at once.
		// parseData clears it again when page 1 arrives.
		pageIndex = 1;
		courseData.clear();
		// The adapter is still null before the first reply, so there is nothing to notify yet.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	// 消息处理
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int what, String data) {
			// Code 1 is the list reply requested by getData, and code 3 is the reply to addCourse.
			switch (what) {
			case 1:
				parseData(data);
				break;
			case 3:
				try {
					JSONObject obj = new JSONObject(data);
					// A missing isSuccess key throws. The catch below only prints the trace, so no
					// toast is shown in that case.
					String isSuccess = obj.getString("isSuccess");
					if (StringTool.isNotNull(isSuccess)
							&& isSuccess.equals("true")) {
						UiTool.showToast(AddCourseListActivity.this, "添加成功");
						// RESULT_OK tells a caller that opened this screen for a result that a
						// course was added.
						setResult(RESULT_OK, null);
						AddCourseListActivity.this.finish();
					} else {
						UiTool.showToast(AddCourseListActivity.this, "添加失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
			// The footer spinner is only stopped here once at least 3 courses are held. The header
			// spinner is always stopped.
			if (courseData.size() >= 3) {
				pullToRefreshView.onFooterRefreshComplete();
			}
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

	/**
	 * 网络传输
	 */
	public void getData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		// The token parameter carries the value from GlobalParams.getUserPassword().
		params.put("token", GlobalParams.getUserPassword());
		params.put("node", String.valueOf(node));
		params.put("weekDay", String.valueOf(weekDay));
		// The paging values go in as integers, while node and weekDay are sent as strings.
		params.put("currentPage", pageIndex);
		params.put("numPerPage", pageSum);
		params.put("queryType", queryType);
		params.put("majorBh", majorBh);
		String paramsJson = new JSONObject(params).toString();
		// The whole parameter map is serialized to one JSON object and appended to the path as the
		// params query value.
		String query = "?params=" + paramsJson;
		NetParam netParam = new NetParam(this,
				"/subjectapi/get_major_subject_table_list" + query, handler,
				1);
		netConnect.addNet(netParam);
	}

	/**
	 * 解析数据
	 * 
	 * @param data
	 * @return
	 */
	private boolean parseData(String data) {
		// Any parse error prints the trace and skips initData. Courses appended before the error
		// stay in courseData. The method returns false on every path.
		try {
			JSONObject obj = new JSONObject(data);
			JSONObject pageResultObj = obj.getJSONObject("pageResult");
			JSONArray resultListArray = pageResultObj.getJSONArray("resultList");
			// totalPages is stored before the loop so that onFooterRefresh can judge whether
			// another page exists.
			totalPages = pageResultObj.getInt("totalPages");
			// 第一页时首先清空课程数据
			if (pageIndex == 1) {
				courseData.clear();
			}
			for (int i = 0; i < resultListArray.length(); i++) {
				JSONObject valuesObject = (JSONObject) resultListArray.get(i);
				JSONArray teachingWeekList = valuesObject
						.getJSONArray("teachingWeekList");

				AddCourseBean bean = new AddCourseBean();

				bean.subjectClassDepicts = valuesObject
						.getString("subjectDepicts");
				bean.isSelective = valuesObject.getString("isSelective");
				bean.subjectClassCode = valuesObject
						.getString("subjectClassCode");
				bean.teacherName = valuesObject.getString("teacherName");

				bean.nodeList = new ArrayList<AddCourseDateBean>();
				// Each teaching-week entry becomes one AddCourseDateBean, holding its week text,
				// joined node text and a room.
				for (int k = 0; k < teachingWeekList.length(); k++) {
					AddCourseDateBean dateBean = new AddCourseDateBean();
					JSONObject weekObj = (JSONObject) teachingWeekList.get(k);
					CommonTool.showLog("weekObj ---------- "
							+ weekObj.toString());

					String weekTemp = weekObj.getString("teachingTimeWeek");
					String weekStr = "";
					if (StringTool.isNotNull(weekTemp)) {
						// The week text is left empty when teachingTimeWeek is not accepted by
						// StringTool.isNotNull.
						weekStr = CourseConfig.changeWeekDateText(weekTemp);
					}
					String nodeTemp1, nodeTemp2;
					String nodeStr = "";
					JSONArray nodeArray = weekObj.getJSONArray("nodeList");
					for (int j = 0; j < nodeArray.length(); j++) {
						JSONObject nodeObj = (JSONObject) nodeArray.get(j);
						nodeTemp2 = nodeObj.getString("node");
						nodeTemp1 = nodeObj.getString("weekDay");
						// The room is overwritten for each node, so the last node's classRoom is
						// the one kept.
						dateBean.classRoom = nodeObj.getString("classRoom");
						// A node missing either its day or its period adds nothing. Each valid
						// node appends the day text, the period text, "节" and a comma.
						if (StringTool.isNotNull(nodeTemp1)
								&& StringTool.isNotNull(nodeTemp2)) {
							nodeStr += CourseConfig
									.getWeekShowValue(nodeTemp1)
									+ CourseConfig
											.changeNodeDateText(nodeTemp2)
									+ "节,";

						}
						CommonTool.showLog("nodeStr --------- " + nodeStr);

					}
					// weekDay receives the teaching-week text built above, not a day of the week.
					dateBean.weekDay = weekStr;
					// node stays null when no valid node was found. Otherwise the trailing comma
					// is dropped, so two nodes read "A节,B节".
					if (StringTool.isNotNull(nodeStr)) {
						// 去掉末尾的逗号
						dateBean.node = nodeStr.substring(0,
								nodeStr.length() - 1);
					}

					bean.nodeList.add(dateBean);
				}
				courseData.add(bean);
			}
			// The adapter is bound or refreshed only after the whole page has been appended.
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 添加课程
	 */
	@Override
	public void addCourse(AddCourseBean bean) {
		// Called by the adapter through AddCourseIf. Unlike getData, the map is passed to NetParam
		// directly rather than built into the URL, and the reply comes back as code 3.
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectClassCode", bean.subjectClassCode);
		NetParam netParam = new NetParam(this, "/subjectapi/do_add_course",
				params, handler, 3);
		netConnect.addNet(netParam);

	}
}
