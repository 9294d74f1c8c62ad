/*
 * Shows a teacher a paged list of classroom questions for one course slot and lets them open a
 * question or look up its solution. The course's week, subject, weekday and node come from the
 * launching intent and filter every list request. Refresh reloads from page one, and pulling up
 * asks for the next page. Both kinds of request go through one BaseHandler, which tells them apart
 * by the code passed in NetParam: 1 for a list page, 3 for a solution lookup. Closing the screen
 * clears the "searchConfig" preferences.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.QAResultBean;
import com.evmenia.userself.entity.myquestion.SubjectBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.coursetable.ui.adapter.question.CourseQuestionAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.QuestionAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseQuestionListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		QuestionAdapter.solutionAction {
	/**
	 * Backing list shared with the adapter and changed in place, so the adapter must be notified
	 * after each change.
	 */
	private ArrayList<QAResultBean> listBeans = new ArrayList<QAResultBean>();
	/**
	 * One-based page number sent as "page"; refresh sets it back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Page length sent as "length".
	 */
	private int pageSum = 10;
	/**
	 * These filters stay empty strings unless StringTool.isNotNull accepts the course's value, so
	 * every list request still carries all four keys.
	 */
	private String studyWeek = "";
	private String subjectCode = "";
	private String weekDay = "";
	private String node = "";
	private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();
	private String[] typeBean;
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private CourseQuestionAdapter adapter;
	private SharedPreferences searchConfig;
	private SharedPreferences.Editor searchEdit;
	private boolean isPublish = false;
	private CourseDialog dialog;
	private int rightNum = 0;
	private TeacherCourseBean courseBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_list);
		initView();
		refresh();
	}

	private void initView() {
		// The "course" extra may be absent, and then all four filters are sent empty.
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

		// Only this file's editor is kept, so finish can wipe it.
		searchConfig = getSharedPreferences("searchConfig", Context.MODE_PRIVATE);
		searchEdit = searchConfig.edit();
		dialog = new CourseDialog(this, R.style.dialog);
		((TextView) findViewById(R.id.tv_common_title)).setText("问答列表");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.questionList);
		// Must exist before onCreate calls refresh, because refresh notifies the adapter.
		adapter = new CourseQuestionAdapter(CourseQuestionListActivity.this,
				listBeans, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);

	}

	/**
	 * The clicked position indexes straight into listBeans to get the question id for the detail
	 * screen.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(CourseQuestionListActivity.this,
					QuestionResultActivity.class);
			intent.putExtra("questionId", listBeans.get(position).questionId);
			startActivity(intent);
		}
	};

	/**
	 * Builds a list request for the current pageIndex, with type fixed to "2" and the token taken
	 * from GlobalParams; the reply reaches handler with code 1.
	 */
	private void getData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", pageIndex);
		params.put("length", pageSum);
		params.put("type", "2");
		params.put("studyWeek", studyWeek);
		params.put("subjectCode", subjectCode);
		params.put("weekDay", weekDay);
		params.put("node", node);
		NetParam netParam = new NetParam(this,
				"/classroomqst/getQuestionListByInfoPagination", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		} 
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the request so getData asks for the following page, e.g. page 2 after
		// the first load.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * Empties the list on screen at once, then reloads page 1 with the header indicator shown.
	 */
	public void refresh() {
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	/**
	 * Clears the stored search settings whenever this screen closes.
	 */
	public void finish() {
		super.finish();
		searchEdit.clear();
		searchEdit.commit();
	}

	public BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:// 问答列表
				// A page-1 reply replaces the rows instead of appending, so repeated refreshes
				// don't duplicate them.
				if (pageIndex == 1) {
					listBeans.clear();
				}
				ArrayList<QAResultBean> temp = (ArrayList<QAResultBean>) JsonTool
						.paraseObject(
								detail,
								new TypeToken<ArrayList<QAResultBean>>() {
								}.getType());
				// A null parse result leaves the current rows as they are.
				if (temp != null) {
					listBeans.addAll(temp);
				}
				adapter.notifyDataSetChanged();
				break;
			case 3:// 查看解答
				ExplainBean bean = (ExplainBean) JsonTool.paraseObject(detail,
						new TypeToken<ExplainBean>() {
						}.getType());
				// The solution screen opens only when the parsed bean has a solutionId; otherwise
				// a toast is shown.
				if (bean != null && StringTool.isNotNull(bean.solutionId)) {
					Intent intent = new Intent(context,
							PostExplainActivity.class);
					intent.putExtra("explainBean", bean);
					startActivity(intent);
				} else {
					UiTool.showToast(CourseQuestionListActivity.this, "解答不能进行");
				}
				break;
			default:
				break;
			}
		}

		// Takes no request code, so it closes the progress dialog and both pull indicators after
		// either kind of request.
		@Override
		public void handleFirst() {
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

	};

	@Override
	public void querySolution(String questionId) {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("questionId", questionId);
		NetParam netParam = new NetParam(this,
				"/classroomqst/querySolutionByQuestionIdAndCard", params,
				handler, 3);
		netConnect.addNet(netParam);
	}
}
