/*
 * Shows a pull-to-refresh list of night sign-in results for one sign-in location and opens a
 * student detail screen when a row is tapped. onCreate initializes the map SDK, inflates the
 * layout and then calls initView, which wires both pull listeners and loads the first page through
 * refresh. Each load goes through getData, which appends to the shared listBeans and then builds a
 * new adapter over that list in initData. pageIndex and listBeans are the state shared between a
 * header pull, which starts over, and a footer pull, which appends.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.TeacherNightSignBean;
import com.evmenia.myschool.generalaffairs.ui.adapter.hostel.teacher.TeacherNightSignAdapter;

import java.util.ArrayList;

/**
 * 夜未归详情  辅导员查看签到地点所有的人签到对错
 * 
 * @title TeacherNightSignDetailActivity
 * @package com.evmenia.myschool.generalaffairs.ui.activity.hostel.teacher
 */
public class TeacherNightSignDetailActivity extends BaseActivity implements
		View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private ListView loctionList;
	private TextView signTimeText;
	private TextView signPostNumText;
	private TextView signStateText;//签到状态
	private TextView signDetailTimeText;//签到详情时间
	private PullToRefreshView pullToRefreshView;
	private TeacherNightSignAdapter adapter;
	/**
	 * Starts at 1. refresh resets it to 1 and each footer pull increments it, but getData does not
	 * read it.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * The rows shown in the list. Each new adapter is given this same list, so clearing it in
	 * refresh empties the data behind the adapter before new rows are added.
	 */
	private ArrayList<TeacherNightSignBean> listBeans = new ArrayList<TeacherNightSignBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called with the application context before the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_teacher_night_sign_detail);
		initView();		
	}
	
	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("宿舍管理");
		signTimeText = (TextView) findViewById(R.id.location_btn);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		loctionList = (ListView) findViewById(R.id.loc_list);
		// Must run last, because refresh uses pullToRefreshView and getData ends in initData,
		// which uses loctionList; both are assigned above.
		refresh();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.location_btn) {
			
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Appends to the existing rows instead of replacing them. After the first load and one
		// footer pull, listBeans holds 8 rows.
		pageIndex++;
		getData();		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();		
	}
	
	public void refresh() {
		// The list is cleared and the page reset before loading, so a header pull shows exactly
		// one load's rows (4) instead of accumulating.
		listBeans.clear();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	public void getData() {
		// Both header and footer indicators are completed before the rows are added, because the
		// rows are built in place and no request has to be waited for.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		
		// Each call appends the same four fixed beans: two with state "0" and score "-5", and two
		// with state "1" and score "5".
		TeacherNightSignBean teacherNightSignBean = new TeacherNightSignBean();
		teacherNightSignBean.name = "张三";
		teacherNightSignBean.score = "-5";
		teacherNightSignBean.classInfo = "物电一班";
		teacherNightSignBean.state = "0";
		listBeans.add(teacherNightSignBean);
		
		teacherNightSignBean = new TeacherNightSignBean();
		teacherNightSignBean.name = "张三三";
		teacherNightSignBean.score = "5";
		teacherNightSignBean.classInfo = "物电一班";
		teacherNightSignBean.state = "1";
		listBeans.add(teacherNightSignBean);
		
		teacherNightSignBean = new TeacherNightSignBean();
		teacherNightSignBean.name = "张三";
		teacherNightSignBean.score = "-5";
		teacherNightSignBean.classInfo = "物电一班";
		teacherNightSignBean.state = "0";
		listBeans.add(teacherNightSignBean);
		
		teacherNightSignBean = new TeacherNightSignBean();
		teacherNightSignBean.name = "张四";
		teacherNightSignBean.score = "5";
		teacherNightSignBean.classInfo = "物电一班";
		teacherNightSignBean.state = "1";
		listBeans.add(teacherNightSignBean);
		// Rebuilds the adapter on every load rather than notifying the old one.
		initData();
	}

	private void initData() {
		adapter = new TeacherNightSignAdapter(this, listBeans);
		loctionList.setAdapter(adapter);	
		loctionList.setOnItemClickListener(itemlistener);
	}
	
	// 条目点击监听
	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the student detail screen with no extras, so every row leads to the same
			// screen. Request code 0 is used, and no result handler is defined in this class.
			Intent intent = new Intent(TeacherNightSignDetailActivity.this,
					NightSighStudentDetailActivity.class);
			startActivityForResult(intent, 0);
		}
	};

	@Override
	public void leftbuttonclick(View v) {
		if (v.getId() == R.id.common_back_btn)
			this.finish();
	}

}
