/*
 * Lists the teacher's courses as expandable groups, loads a course's courseware only when its
 * group is opened, and opens CoursewareActivity for a tapped entry. The first reply (code 1) fills
 * clist and groupArray in matching order and maps each course name in array to the shared mlist.
 * Opening a group sends a code 2 request; handOthers reads the course name from the JSON text it
 * gets with code 2 into currentCourseName, and the code 2 reply stores the parsed list under that
 * name and re-expands currentPosition. Child clicks read array through groupArray, so they rely on
 * the group order taken from clist.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.Courseware;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.StudentCoursewareAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课件管理
 */
public class CoursewareListActivity extends BaseActivity {
	private ExpandableListView saList;
	private StudentCoursewareAdapter adapter;
	/**
	 * Maps a course name to its courseware entries; the adapter and child clicks reach it through
	 * groupArray.
	 */
	private HashMap<String, List<CoursewareBean>> array = new HashMap<String, List<CoursewareBean>>();
	private ArrayList<String> groupArray = new ArrayList<String>();
	/**
	 * Courses in server order; a group position indexes into it.
	 */
	private ArrayList<Courseware> clist = new ArrayList<Courseware>();
	/**
	 * One list instance reused for every group and refilled by each code 2 reply.
	 */
	private ArrayList<CoursewareBean> mlist = new ArrayList<CoursewareBean>();
	/**
	 * -1 until a group is opened; afterwards the group to expand again once its children load.
	 */
	private int currentPosition = -1;
	private TextView expandable_layout_title;
	private String currentCourseName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseware_list);
		initView();
		getDate();
		setListener();
		// These replace the field-initialized maps; the handler reads the fields when a reply is
		// handled, so it fills these new instances.
		array = new HashMap<String, List<CoursewareBean>>();
		groupArray = new ArrayList<String>();
	}

	private void initView() {
		saList = (ExpandableListView) findViewById(R.id.course_list_lv);
		expandable_layout_title = (TextView) findViewById(R.id.tv_common_title);
		// A null indicator removes the default expand arrow from group rows.
		saList.setGroupIndicator(null);
		expandable_layout_title.setText("课件管理");
	}

	private void getDate() {
		setHandler();
		getGroupData();
	}

	public void getGroupData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(this,
				"/coursewareapi/queryTeacherCourseList", params,
				handler, 1);
		netConnect.addNet(netParam);
	}

	public void getChildArrayData(String yearTermId, String courseName) {
		// The progress shown here is closed in handleFirst when the reply comes in.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("yeartermId", yearTermId);
		// The course name is sent only when StringTool.isNotNull accepts it.
		if (StringTool.isNotNull(courseName))
			params.put("courseName", courseName);
		NetParam netParam = new NetParam(this,
				"/coursewareapi/queryYeartermList", params, handler,
				2);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<Courseware> tempList = JsonTool.paraseObject(
							detail, new TypeToken<ArrayList<Courseware>>() {
							}.getType());
					// Appends to the courses already held, so a repeated reply adds them again.
					for (int i = 0; i < tempList.size(); i++) {
						clist.add(tempList.get(i));
					}

					for (int i = 0; i < clist.size(); i++) {
						// Clearing mlist and mapping that same instance to every course makes all
						// groups start empty and share one list.
						mlist.clear();
						groupArray.add(clist.get(i).courseName);
						array.put(clist.get(i).courseName, mlist);
					}
					adapter = new StudentCoursewareAdapter(
							CoursewareListActivity.this, groupArray, array);
					saList.setAdapter(adapter);
					break;
				case 2:
					CommonTool.showLog("detail -------- " + detail);
					// After this reply only the course just loaded keeps an entry in array.
					array.clear();
					ArrayList<CoursewareBean> tempCoursewareList = JsonTool
							.paraseObject(detail,
									new TypeToken<ArrayList<CoursewareBean>>() {
									}.getType());
					mlist.clear();
					mlist.addAll(tempCoursewareList);
					// currentCourseName is set in handOthers; when it is empty, the list is stored
					// under an empty key.
					array.put(currentCourseName, mlist);
					CommonTool.showLog("mlist -------- "
							+ array.get(currentCourseName).size());
					adapter = new StudentCoursewareAdapter(
							CoursewareListActivity.this, groupArray, array);
					saList.setAdapter(adapter);
					// A fresh adapter starts with all groups collapsed, so the opened group is
					// expanded again here.
					if (currentPosition >= 0)
						saList.expandGroup(currentPosition);
					break;
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handOthers(int returnCode, Object object) {
				super.handOthers(returnCode, object);
				switch (returnCode) {
				case 2:
					try {
						CommonTool.showLog("detail -------- " + (String) object);
						// Reset first so a failed parse does not reuse the previous course name.
						currentCourseName = "";
						JSONObject jsonObject = new JSONObject((String) object);
						// The contains check avoids getString, which throws when the key is
						// missing; any failure is caught and leaves the name empty.
						if (((String) object).contains("courseName"))
							currentCourseName = jsonObject
									.getString("courseName");
						CommonTool.showLog("currentCourseName -------- "
								+ currentCourseName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};
	}

	private void setListener() {
		saList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true stops the default toggle, so an unopened group expands only after
				// its children arrive.
				if (!saList.isGroupExpanded(groupPosition)) {
					getChildArrayData(
							clist.get(groupPosition).yeartermId,
							clist.get(groupPosition).courseName);
					currentPosition = groupPosition;
				} else
					saList.collapseGroup(groupPosition);
				return true;
			}
		});
		saList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition,
					long id) {
				Intent intent = new Intent(CoursewareListActivity.this,
						CoursewareActivity.class);
				// Prefixing an empty string turns the year and term into strings for the extras.
				intent.putExtra(
						"schoolTerm",
						""
								+ array.get(groupArray.get(groupPosition))
										.get(childPosition).schoolTerm);
				intent.putExtra(
						"schoolYear",
						""
								+ array.get(groupArray.get(groupPosition))
										.get(childPosition).schoolYear);
				intent.putExtra(
						"courseName",
						array.get(groupArray.get(groupPosition))
								.get(childPosition).courseName);
				intent.putExtra(
						"courseWareName",
						array.get(groupArray.get(groupPosition))
								.get(childPosition).courseWareName);
				startActivity(intent);
				return true;
			}
		});
	}

}
