/*
 * Shows a paged list of classroom questions, filtered by the week, weekday, subject and node
 * passed in the intent. A pull-down resets to page 1 and reloads, while a pull-up asks for the
 * next page and appends it. One handler dispatches list pages (code 1) and solution lookups (code
 * 3) triggered by the adapter through querySolution. Tapping a row opens an answer or detail
 * screen, and any return from it reloads the list from page 1.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.question;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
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
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.coursetable.ui.adapter.question.QuestionAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.StudentQuestionAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 问答列表
 */
public class AnswerListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		QuestionAdapter.solutionAction {

	/** xml控件 **/
	private ListView listView;
	/**
	 * Drives both the pull-down (reload) and pull-up (next page) gestures.
	 */
	private PullToRefreshView pullToRefreshView;

	/** 适配器 **/
	private StudentQuestionAdapter adapter;

	/** 问答列表 **/
	private ArrayList<QAResultBean> listBeans = new ArrayList<QAResultBean>();

	/** 分页信息 **/
	private int pageIndex = 1;
	/**
	 * Page length sent with every list request.
	 */
	private int pageSum = 10;

	/** 标题栏右侧按钮 **/
	private ImageView rightBtn;

	/** 对话框 **/
	private CourseDialog dialog;

	/** 课程表缓存的参数 **/
	private SharedPreferences searchConfig;
	private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();
	private int maxWeek = 0;
	private int maxNode = 0;
	private boolean isPublish = false;

	/** 传递过来的参数 **/
	private String studyWeek;
	private String subjectCode;
	private String weekDay;
	private String node;
	private String[] typeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_list);

		Intent intent = this.getIntent();
		this.weekDay = intent.getStringExtra("weekDay");
		this.studyWeek = (intent.getStringExtra("studyWeek"));
		this.subjectCode = (intent.getStringExtra("subjectCode"));
		this.node = (intent.getStringExtra("node"));

		// initView must run first, because refresh uses the adapter and the pull-to-refresh view
		// it creates.
		initView();

		refresh();
	}

	private void initView() {
		searchConfig = getSharedPreferences("searchConfig", Context.MODE_PRIVATE);

		dialog = new CourseDialog(this, R.style.dialog);

		((TextView) this.findViewById(R.id.tv_common_title)).setText("问答列表");

		pullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.studentpullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) this.findViewById(R.id.studentquestionList);
		adapter = new StudentQuestionAdapter(
				AnswerListActivity.this, listBeans, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Clears the rows and notifies the adapter at once, so stale rows disappear before the first
	 * page arrives.
	 */
	public void refresh() {
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// For example, after page 1 has shown 10 rows, a pull-up requests page 2 and its rows are
		// appended after them.
		pageIndex++;
		getData();
	}

	private void getData() {

		/** 联网获取数据 **/
		showProgress();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", pageIndex);
		params.put("length", pageSum);
		params.put("type", "1");
		// Each filter is sent only when the intent supplied a non-empty value.
		if (StringTool.isNotNull(studyWeek)) {
			params.put("studyWeek", studyWeek);
		}
		if (StringTool.isNotNull(subjectCode)) {
			params.put("subjectCode", subjectCode);
		}
		if (StringTool.isNotNull(weekDay)) {
			params.put("weekDay", weekDay);
		}
		if (StringTool.isNotNull(node)) {
			params.put("node", node);
		}

		NetParam netParam = new NetParam(
				AnswerListActivity.this,
				"/classroomqst/getQuestionListByInfoPagination",
				params, handler, 1);

		netConnect.addNet(netParam);

	}

	/**
	 * Shared by the list request and the solution lookup; the request code passed to NetParam
	 * selects the branch.
	 */
	public BaseHandler handler = new BaseHandler(AnswerListActivity.this) {

		@Override
		public void handleFirst() {
			closeProgress();
			// Both indicators are completed because the response does not say which gesture
			// started the request.
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				// Page 1 replaces the list; later pages append to it.
				if (pageIndex == 1) {
					listBeans.clear();
				}
				ArrayList<QAResultBean> temp = JsonTool.paraseObject(detail,
						new TypeToken<ArrayList<QAResultBean>>() {
						}.getType());
				listBeans.addAll(temp);

				CommonTool.showLog("listBeans ------- " + listBeans.size());

				adapter.notifyDataSetChanged();
				break;
			case 3:
				/*** 解答处理 ***/
				ExplainBean bean = (ExplainBean) JsonTool.paraseObject(detail,
						new TypeToken<ExplainBean>() {
						}.getType());

				// A non-empty solutionId means the question can be answered, so the explain screen
				// opens with the parsed bean; otherwise a toast says it cannot.
				if (bean != null && StringTool.isNotNull(bean.solutionId)) {
					// 可以解答

					Intent intent = new Intent(context,
							PostExplainActivity.class);
					intent.putExtra("explainBean", bean);
					startActivity(intent);
				} else {
					UiTool.showToast(AnswerListActivity.this, "解答不能进行");
				}

				break;
			default:
				break;

			}
		}

	};

	@Override
	public void onClick(View v) {
	}

	/** 标题栏按钮事件 **/
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view)
			finish();
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The bean for the tapped row.
			QAResultBean bean = listBeans.get(position);

			// The target class is resolved at runtime from the key "uikey_myanswer".
			Class<?> descClass = UiTool.getUiClass(AnswerListActivity.this,
					"uikey_myanswer");

			// Unanswered and published goes to the resolved screen, unanswered and unpublished
			// goes to QusertionActivity, and answered always goes to the resolved screen; all use
			// request code 0.
			if ("0".equals(bean.isanswer)) {
				// 这道题没有作答
				if("1".equals(bean.isPublish)){
					Intent intent = new Intent(AnswerListActivity.this, descClass);
					intent.putExtra("questionId", bean.questionId);
					startActivityForResult(intent, 0);
				}else {
					
					Intent intent = new Intent(AnswerListActivity.this, QusertionActivity.class);
					intent.putExtra("questionId", bean.questionId);
					startActivityForResult(intent, 0);
				}
			} else {
				Intent intent = new Intent(AnswerListActivity.this, descClass);
				intent.putExtra("questionId", bean.questionId);
				startActivityForResult(intent, 0);
			}

		}

	};

	/**
	 * Called back from the adapter's solutionAction interface; request code 3 routes the response
	 * to the solution branch.
	 */
	@Override
	public void querySolution(String questionId) {
		/*** 查询解答信息 ***/
		showProgress();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("questionId", questionId);

		NetParam netParam = new NetParam(
				AnswerListActivity.this,
				"/classroomqst/querySolutionByQuestionIdAndCard",
				params, handler, 3);

		netConnect.addNet(netParam);

	}

	/**
	 * Any return from a launched screen reloads from page 1, whatever the request and result
	 * codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		CommonTool.showLog("requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);

		refresh();
	}

}
