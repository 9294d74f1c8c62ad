/*
 * Shows a teacher's paged list of classroom questions, loaded from the server with optional
 * filters. It also opens a question's result screen or asks for a question's solution. onCreate
 * queues a request for the filter options (request code 2) and one for the first page (code 1).
 * Pull-down restarts at page 1, and pull-up asks for the next page. Every reply goes through one
 * BaseHandler that switches on the request code. Filters chosen in the search dialog are read back
 * from the "searchConfig" preferences, which finish() clears.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.evmenia.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.QAResultBean;
import com.evmenia.userself.entity.myquestion.SubjectBean;
import com.evmenia.myschool.coursetable.ui.activity.PostExplainActivity;
import com.evmenia.myschool.coursetable.ui.adapter.question.QuestionAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.question.QuestionAdapter.solutionAction;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
		solutionAction {

	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private QuestionAdapter adapter;
	/**
	 * Passed to the adapter in initView and never reassigned; it is only cleared or appended to,
	 * and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<QAResultBean> listBeans = new ArrayList<QAResultBean>();
	/**
	 * One-based page number sent as "page"; pageSum is the page size sent as "length".
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private CourseDialog dialog;
	private ImageView rightBtn;
	/**
	 * Filter values; an empty string means getData leaves that parameter out of the request.
	 */
	String studyWeek = "";
	String subjectCode = "";
	String weekDay = "";
	String node = "";
	String type = "";
	private SharedPreferences searchConfig;
	private Editor searchEdit;
	private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();
	private ArrayList<String> typeBean = new ArrayList<String>();

	/**
	 * Stay 0 until the filter-condition reply arrives, and are passed to the search dialog as its
	 * limits.
	 */
	private int maxWeek = 0;
	private int maxNode = 0;
	/**
	 * -1 means no publish filter; 0 or higher is sent as the string "isPublish".
	 */
	private int isPublish = -1;
	/**
	 * Maps each question type label shown in the dialog to the value sent as "questionType".
	 */
	private Map<String, String> questionTypeMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_list);
		initView();
		// The filter request goes first, while type is still empty, so the server receives an
		// empty "type" for it.
		getSearchData();
		refresh();
	}

	private void initView() {
		searchConfig = getSharedPreferences("searchConfig", Context.MODE_PRIVATE);
		searchEdit = searchConfig.edit();
		dialog = new CourseDialog(QuestionListActivity.this, R.style.dialog);
		((TextView) findViewById(R.id.tv_common_title)).setText("问答列表");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.questionList);
		adapter = new QuestionAdapter(QuestionListActivity.this, listBeans,
				this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);

		LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

	}

	/**
	 * Sends only the filters that are set, so a fresh screen asks for an unfiltered page. The
	 * reply arrives in handler case 1.
	 */
	private void getData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", pageIndex);
		params.put("length", pageSum);
		params.put("type", "2");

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

		// Uses >= 0 so that a publish filter of 0 is still sent; only the -1 default is skipped.
		if (isPublish >= 0) {
			params.put("isPublish", "" + isPublish);
		}
		if (StringTool.isNotNull(type)) {
			params.put("questionType", type);
		}

		NetParam netParam = new NetParam(QuestionListActivity.this,
				"/classroomqst/getQuestionListByInfoPagination", params, handler, 1);

		netConnect.addNet(netParam);
	}

	private void getSearchData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("type", type);
		NetParam netParam = new NetParam(QuestionListActivity.this,
				"/classroomqst/getFilterCondition", params, handler, 2);

		netConnect.addNet(netParam);
	}

	public void titlebuttonclick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is raised before the request, so the reply finds pageIndex above 1 in
		// case 1 and appends rather than replaces.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(QuestionListActivity.this,
					QuestionResultActivity.class);
			intent.putExtra("questionId",
					listBeans.get(position).questionId);
			startActivityForResult(intent, 0);
		}
	};

	/**
	 * Clearing and notifying first removes the old rows at once instead of waiting for the reply.
	 * The page then resets to 1 and the header spinner shows until handleFirst.
	 */
	public void refresh() {
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public String questionId = "";

	public BaseHandler handler = new BaseHandler(QuestionListActivity.this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			// Page reply: detail is parsed as a JSON array of QAResultBean.
			case 1:
				// The first page replaces the whole list; later pages are appended to the rows
				// already shown.
				if (pageIndex == 1) {
					listBeans.clear();
				}
				ArrayList<QAResultBean> temp = (ArrayList<QAResultBean>) JsonTool
						.paraseObject(
								detail,
								new TypeToken<ArrayList<QAResultBean>>() {
								}.getType());
				listBeans.addAll(temp);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// Filter-condition reply. The contains checks on the raw text keep getJSONArray
				// from throwing when a list is absent. A missing maxWeek or maxNode makes
				// getString throw, and the catch below then leaves the earlier values in place.
				try {
					JSONObject jsonObject;
					jsonObject = new JSONObject(detail);
					if (detail.contains("questionTypeList")) {
						JSONArray obj = jsonObject.getJSONArray("questionTypeList");
						typeBean.clear();
						// The placeholder sits at index 0 ahead of the server's labels. For
						// example, two types from the server give typeBean three entries, while
						// questionTypeMap holds only the two real labels.
						typeBean.add("请选择类型");
						for (int i = 0; i < obj.length(); i++) {
							typeBean.add(((JSONObject) obj.get(i)).getString(
									"type"));
							questionTypeMap.put(((JSONObject) obj.get(i)).getString(
									"type"), ((JSONObject) obj.get(i)).getString("value"));
						}
					}

					if (detail.contains("subjectList")) {
						JSONArray obj = jsonObject.getJSONArray("subjectList");
						ArrayList<SubjectBean> temp1 = (ArrayList<SubjectBean>) JsonTool
								.paraseObject(
										obj.toString(),
										new TypeToken<ArrayList<SubjectBean>>() {
										}.getType());
						subjectListBean.clear();
						subjectListBean.addAll(temp1);
					}
					String weekStr = jsonObject.getString("maxWeek");
					if (StringTool.isNotNull(weekStr)) {
						maxWeek = Integer.parseInt(weekStr);
					}
					weekStr = jsonObject.getString("maxNode");
					if (StringTool.isNotNull(weekStr)) {
						maxNode = Integer.parseInt(weekStr);
					}

					rightBtn.setOnClickListener(QuestionListActivity.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			// Solution reply: the explain editor opens only if the parsed bean has a non-empty
			// solutionId; otherwise a toast is shown.
			case 3:
				ExplainBean bean = (ExplainBean) JsonTool.paraseObject(detail, new TypeToken<ExplainBean>() {
				}.getType());
				if (bean != null && StringTool.isNotNull(bean.solutionId)) {
					Intent intent = new Intent(context, PostExplainActivity.class);
					intent.putExtra("explainBean", bean);
					startActivityForResult(intent, 0);
				} else {
					UiTool.showToast(QuestionListActivity.this, "解答不能进行");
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
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_img) {
			CommonTool.showLog("subjectListBean ----- "+subjectListBean.size()+" maxWeek == "+maxWeek+" maxNode == "+maxNode);
			// The dialog receives the lists and limits that case 2 filled. If it is opened before
			// that reply, the lists are empty and both limits are 0.
			dialog.initQuestionSceachDialog(QuestionListActivity.this,
					subjectListBean, maxWeek, maxNode, typeBean, new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Confirm reloads every filter from the preferences and then reloads
							// from page 1.
							studyWeek = searchConfig.getString("studyWeek", "");
							subjectCode = searchConfig.getString("subjectCode", "");
							weekDay = searchConfig.getString("weekDay", "");
							node = searchConfig.getString("node", "");
							type = searchConfig.getString("type", "");
							// Turns the stored label into its server value. A label not in the
							// map, such as the placeholder, yields null here.
							type = questionTypeMap.get(type);
							isPublish = searchConfig.getInt("isPublish", -1);
							refresh();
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
			// Full screen width and 80% of the height, so a 1920-pixel-high display gives a
			// 1536-pixel dialog.
			lp.width = display.getWidth();
			lp.height = (int) (display.getHeight() * 0.8);
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
	}

	@Override
	public void finish() {
		super.finish();
		searchEdit.clear();
		searchEdit.commit();
	}

	@Override
	public void querySolution(String questionId) {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("questionId", questionId);
		NetParam netParam = new NetParam(QuestionListActivity.this,
				"/classroomqst/querySolutionByQuestionIdAndCard", params, handler, 3);

		netConnect.addNet(netParam);
	}
}
