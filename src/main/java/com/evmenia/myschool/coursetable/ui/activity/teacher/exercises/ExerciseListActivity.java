/*
 * Lists a teacher's exercises ten per page with pull-to-refresh and opens an exercise's detail
 * screen when it is tapped. Two requests share one BaseHandler, which tells them apart by request
 * code: 1 returns a page of exercises and 2 returns the subject list for the search dialog. With a
 * "course" extra, the filters come from that course and the search button stays hidden. Without
 * one, the subject list is fetched and the search dialog is offered; its confirm button reads the
 * filters back from the "searchConfig" preferences and reloads from page 1. The header refresh
 * resets to page 1, and the footer refresh asks for the next page.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.exercises;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.userself.entity.myquestion.SubjectBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.exercise.ExerciseAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExerciseListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener

{

	private PullToRefreshView pullToRefreshView;
	private TeacherCourseBean courseBean;
	private ListView listView;
	private ExerciseAdapter adapter;
	private CourseDialog dialog;
	/**
	 * The adapter holds this same list, so it is cleared and appended in place and then announced
	 * with notifyDataSetChanged.
	 */
	private ArrayList<ExerciseListBean> listBeans = new ArrayList<ExerciseListBean>();
	/**
	 * 当前页
	 */
	private int pageIndex = 1;
	/**
	 * 每页的总数
	 */
	private int pageSum = 10;
	private SharedPreferences searchConfig;
	private ImageView rightBtn;
	/**
	 * An empty filter string is left out of the request entirely.
	 */
	private String studyWeek = "";
	private String subjectCode = "";
	private String weekDay = "";
	private String node = "";
	private String type = "";
	private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();
	/**
	 * Filled by handOthers from maxWeek and maxNode in a response and passed to the search dialog;
	 * both stay 0 when those keys are absent.
	 */
	private int maxWeek = 0;
	private int maxNode = 0;
	private boolean isPublish = false;
	/**
	 * Stays null until a code 2 response has been parsed.
	 */
	private ArrayList<HashMap<String, String>> subjectArray;

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent(ExerciseListActivity.this,
					ExerciseDetailActivity.class);
			intent.putExtra("exerciseListBean", listBeans.get(position));
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_list);
		initView();
		// Subject data is needed only when no course was passed, the same case in which initView
		// shows the search button.
		if (courseBean == null) {
			getSearchData();
		}
		refresh();

	}

	private void initView() {
		courseBean = (TeacherCourseBean) getIntent().getSerializableExtra(
				"course");
		if (courseBean != null) {
			if (StringTool.isNotNull(courseBean.studyWeek)) {
				studyWeek = courseBean.studyWeek;
			}
			if (StringTool.isNotNull(courseBean.subjectCode)) {
				subjectCode = courseBean.subjectCode;
			}
			if (StringTool.isNotNull(courseBean.weekDay)) {
				weekDay = courseBean.weekDay;
			}
			if (StringTool.isNotNull(courseBean.node)) {
				node = courseBean.node;
			}
		}

		searchConfig = getSharedPreferences("searchConfig", Context.MODE_PRIVATE);
		dialog = new CourseDialog(ExerciseListActivity.this, R.style.dialog);

		((TextView) findViewById(R.id.tv_common_title)).setText("习题列表");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.questionList);
		adapter = new ExerciseAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);

		LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
		if (courseBean == null) {
			rightView.setVisibility(View.VISIBLE);
			rightBtn = (ImageView) findViewById(R.id.right_img);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(this);
		}

	}

	/**
	 * weekDay is read from the field rather than passed in like the other three filters.
	 */
	private void getData(String weekSearch, String subCode, String nodeSearch) {

		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// page is 1-based, so page 2 with rows 10 asks for items 11 to 20.
		params.put("page", pageIndex);
		params.put("rows", pageSum);
		if (StringTool.isNotNull(weekSearch)) {
			params.put("studyWeek", weekSearch);
		}
		if (StringTool.isNotNull(subCode)) {
			params.put("subjectCode", subCode);
		}
		if (StringTool.isNotNull(weekDay)) {
			params.put("weekDay", weekDay);
		}

		if (StringTool.isNotNull(nodeSearch)) {
			params.put("node", nodeSearch);
		}

		NetParam netParam = new NetParam(this,
				"/exercise/queryExerciseInfoForTeacher", params, handler, 1);
		netConnect.addNet(netParam);
	}

	private void getSearchData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(this,
				"/exercise/queryTeacherCourseInfo", params, handler, 2);
		netConnect.addNet(netParam);
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			this.finish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is raised before the request, so the handler sees a page other than 1
		// and appends instead of replacing.
		pageIndex++;
		getData(studyWeek, subjectCode, node);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		// handleFirst stops this header animation when a reply arrives.
		pullToRefreshView.onHeaderRefreshBegin();
		getData(studyWeek, subjectCode, node);

	}

	public BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(detail);

					CommonTool.showLog("detail -------- " + detail);

					// Clearing again on page 1 drops anything appended between the refresh and
					// this reply.
					if (pageIndex == 1) {
						listBeans.clear();
					}
					JSONArray jSONArray = jsonObject.getJSONArray("resultList");
					JSONObject Obj;
					for (int i = 0; i < jSONArray.length(); i++) {
						Obj = jSONArray.getJSONObject(i);
						ExerciseListBean bean;

						// The check is a substring search over the whole entry, and entries
						// without the text "teachingTimetable" are skipped.
						if (Obj != null
								&& Obj.toString().contains("teachingTimetable")) {
							JSONObject beanObj = Obj
									.getJSONObject("teachingTimetable");

							bean = (ExerciseListBean) JsonTool
									.paraseObject(
											beanObj.toString(),
											new TypeToken<ExerciseListBean>() {
											}.getType());
							// commitNum stays 0 when the entry has no "num".
							bean.commitNum = 0;
							if (Obj != null && Obj.has("num")) {
								bean.commitNum = Obj.getInt("num");
							}
							listBeans.add(bean);
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONArray jsonArray = new JSONArray(detail);
					HashMap<String, String> map;
					// A new list is built on each reply, one code/name map per element.
					subjectArray = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < jsonArray.length(); i++) {
						map = new HashMap<String, String>();
						map.put("code", jsonArray.getJSONObject(i).getString(
								"code"));
						map.put("name", jsonArray.getJSONObject(i).getString(
								"name"));
						subjectArray.add(map);
					}

					CommonTool
							.showLog("subjectArray -------- " + subjectArray.size());

					// rightBtn is set only when courseBean is null, which is also the only case
					// that sends request 2.
					rightBtn.setOnClickListener(ExerciseListActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

		@Override
		public void handOthers(int returnCode, Object object) {
			super.handOthers(returnCode, object);

			try {
				CommonTool.showLog("detail -------- " + (String) object);

				JSONObject jsonObject = new JSONObject(((String) object));

				String weekStr = "";
				if (((String) object).contains("maxWeek")) {

					weekStr = jsonObject.getString("maxWeek");
					if (StringTool.isNotNull(weekStr)) {
						maxWeek = Integer.parseInt(weekStr);
					}

				}
				if (((String) object).contains("maxNode")) {
					// This local node shadows the filter field, so the node filter is left
					// untouched.
					String node = jsonObject.getString("maxNode");
					if (StringTool.isNotNull(node)) {
						maxNode = Integer.parseInt(node);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_img) {
			// The confirm callback reloads all four filters from searchConfig and refreshes from
			// page 1, while the cancel callback only closes the dialog.
			dialog.initExerciseSceachDialog(ExerciseListActivity.this,
					subjectArray, maxWeek, maxNode, new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							studyWeek = searchConfig.getString("studyWeek", "");
							subjectCode = searchConfig.getString("subjectCode",
									"");
							weekDay = searchConfig.getString("weekDay", "");
							node = searchConfig.getString("node", "");
							refresh();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			// On a 1920 px tall display the dialog is 1344 px high, at full screen width.
			lp.height = (int) (display.getHeight() * 0.7);
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
	}
}
