/*
 * Pages through the user's questions with optional filters. onCreate asks for the filter options
 * (code 2) and the first page (code 1), and one shared handler dispatches on the request code.
 * Code 1 appends a parsed page to listBeans. Code 2 rebuilds the type names, subjects, maxWeek and
 * maxNode that the filter dialog shows. Code 4 opens an explain screen for a solution. Confirming
 * the dialog reads the filter strings back from the "searchConfig" preferences and restarts at
 * page 1; pulling up loads the next page, and returning from any started screen reloads both
 * filters and list.
 */
package com.evmenia.userself.ui.activity.myquestion;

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
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myquestion.QAResultBean;
import com.evmenia.userself.entity.myquestion.SubjectBean;
import com.evmenia.userself.ui.adapter.question.QuestionAdapter;
import com.evmenia.userself.ui.view.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,QuestionAdapter.solutionAction {

	private QuestionAdapter adapter;
	private ListView listView;
	private PullToRefreshView pullToRefreshView;
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged instead of being reassigned.
	 */
	private ArrayList<QAResultBean> listBeans = new ArrayList<QAResultBean>();
	/**
	 * Page numbers start at 1; a response arriving while this is 1 replaces the list instead of
	 * appending to it.
	 */
	private int pageIndex = 1;
	/**
	 * Page size, sent to the server as "length".
	 */
	private int pageSum = 10;
	private MyDialog dialog;
	private ArrayList<SubjectBean> subjectListBean = new ArrayList<SubjectBean>();
	// 最大周数
	private int maxWeek = 0;
	// 最大上课节数
	private int maxNode = 0;
	/**
	 * Index 0 is always the prompt text; server-supplied types start at index 1.
	 */
	private String[] typeBean = { "请选择类型" };

	private ImageView rightBtn;
	private SharedPreferences searchConfig;
	private boolean isPublish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);
		initView();
		getSearchData();
		getData();
	}

	private void initView() {
		// The dialog's confirm callback in onClick reads each filter value back from this
		// preferences file by key.
		searchConfig = getSharedPreferences("searchConfig", MODE_PRIVATE);
		dialog = new MyDialog(this, R.style.dialog);
		((TextView) findViewById(R.id.tv_common_title)).setText("问答列表");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.questionList);
		// This activity is passed as the QuestionAdapter.solutionAction, whose querySolution is
		// implemented below.
		adapter = new QuestionAdapter(this, listBeans,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		LinearLayout rightView = (LinearLayout) this
				.findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) this.findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * 获取列表数据
	 */
	private void getData() {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("page", pageIndex);
		map.put("length", pageSum);
		map.put("type", "1");
		// A filter is sent only when StringTool.isNotNull accepts it; the "" defaults mean the
		// first load is unfiltered.
		if (StringTool.isNotNull(studyWeek)) {
			map.put("studyWeek", studyWeek);
		}
		if (StringTool.isNotNull(subjectCode)) {
			map.put("subjectCode", subjectCode);
		}
		if (StringTool.isNotNull(weekDay)) {
			map.put("weekDay", weekDay);
		}

		if (StringTool.isNotNull(node)) {
			map.put("node", node);
		}
		if (StringTool.isNotNull(type)) {
			map.put("questionType", type);
		}
		NetParam param = new NetParam(MyQuestionActivity.this,
				"/classroomqst/getQuestionListByInfoPagination", map, handler, 1);
		netConnect.addNet(param);
	}

	/**
	 * 获取查询筛选信息
	 */
	private void getSearchData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("type", "1");
		NetParam param = new NetParam(MyQuestionActivity.this,
				"/classroomqst/getFilterCondition", map, handler, 2);
		netConnect.addNet(param);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			QAResultBean bean = listBeans.get(position);
			// Routing: isanswer "0" with isPublish "1" opens AnswerActivity, isanswer "0"
			// otherwise opens QuestionActivity, and any other isanswer also opens AnswerActivity.
			// Request code 0 leads to the reload in onActivityResult.
			if("0".equals(bean.isanswer)){
				if("1".equals(bean.isPublish)){
					Intent intent = new Intent(MyQuestionActivity.this, AnswerActivity.class);
					intent.putExtra("questionId", bean.questionId);
					startActivityForResult(intent, 0);
				}else{
					Intent intent = new Intent(MyQuestionActivity.this, QuestionActivity.class);
					intent.putExtra("questionId", bean.questionId);
					startActivityForResult(intent, 0);
				}
		}else{
			Intent intent = new Intent(MyQuestionActivity.this, AnswerActivity.class);
			intent.putExtra("questionId", bean.questionId);
			startActivityForResult(intent, 0);
		}
		}
	};
	/**
	 * Created as a field initializer, so it already exists when onCreate passes it to the first
	 * requests.
	 */
	public BaseHandler handler = new BaseHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				// On page 1 the old rows are dropped; later pages append, e.g. pageIndex 3 adds
				// the third batch of up to 10 after the first 20.
				if (pageIndex == 1) {
					listBeans.clear();
				}
				ArrayList<QAResultBean> temp = JsonTool
						.paraseObject(
								detail,
								new TypeToken<ArrayList<QAResultBean>>() {
								}.getType());
				listBeans.addAll(temp);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					// The raw text is checked first so that a key missing from the response is
					// skipped instead of making getJSONArray throw.
					if (detail.contains("questionTypeList")) {
						JSONArray obj = jsonObject.getJSONArray("questionTypeList");
						// One slot larger than the server list: with 3 types the array has 4
						// entries, where index 0 is the prompt and indexes 1 to 3 come from obj[0]
						// to obj[2].
						typeBean = new String[obj.length() + 1];
						typeBean[0]="请选择类型";
						for (int i = 1; i <= obj.length(); i++) {
							typeBean[i] = ((JSONObject) obj.get(i - 1))
									.getString("type");
						}
					}

					if (detail.contains("subjectList")) {
						JSONArray obj = jsonObject.getJSONArray("subjectList");
						ArrayList<SubjectBean> temp1 = JsonTool.paraseObject(
								obj.toString(),
								new TypeToken<ArrayList<SubjectBean>>() {
								}.getType());
						subjectListBean.clear();
						subjectListBean.addAll(temp1);
					}

					// getString throws JSONException when maxWeek is absent, and the catch below
					// then skips maxNode as well. An empty value leaves the previous number in
					// place.
					String week = jsonObject.getString("maxWeek");
					if (StringTool.isNotNull(week)) {
						maxWeek = Integer.parseInt(week);
					}
					week = jsonObject.getString("maxNode");
					if (StringTool.isNotNull(week)) {
						maxNode = Integer.parseInt(week);
					}
					rightBtn.setOnClickListener(MyQuestionActivity.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 4:
				ExplainBean bean = JsonTool
						.paraseObject(
								detail,
								new TypeToken<ExplainBean>() {
								}.getType());
				// The explain screen opens only when a solutionId came back and UiTool resolves a
				// class for "uikey_post_explain"; a missing solutionId shows a toast instead.
				if (bean!=null&&StringTool.isNotNull(bean.solutionId)) {
				Class<?> descClass=UiTool.getUiClass(MyQuestionActivity.this, "uikey_post_explain");
				if (descClass!=null) {
					Intent intent=new Intent(MyQuestionActivity.this, descClass);
					intent.putExtra("explainBean", bean);
					startActivityForResult(intent, 0);
				}
				}else{
				UiTool.showToast(MyQuestionActivity.this,"解答不能进行");
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Stops the progress indicator and both pull-to-refresh animations, whichever request
			// or gesture started them.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

	};

	/**
	 * Current filter values; "" means the filter is not set and is left out of the request.
	 */
	String studyWeek = "";
	String subjectCode = "";
	String weekDay = "";
	String node = "";
	String type = "";

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_img) {
			CommonTool.showLog("subjectListBean ----- "
					+ subjectListBean.size() + " maxWeek == " + maxWeek
					+ " maxNode == " + maxNode);
			dialog.initQuestionSceachDialog(this, subjectListBean, maxWeek,
					maxNode, typeBean, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Each value is read back by the same key used in getData's request
							// map, with "" as the fallback. The list then restarts at page 1.
							studyWeek = searchConfig.getString("studyWeek", "");
							subjectCode = searchConfig.getString("subjectCode",
									"");
							weekDay = searchConfig.getString("weekDay", "");
							node = searchConfig.getString("node", "");
							type = searchConfig.getString("type", "");
							isPublish = searchConfig.getBoolean("isPublish", false);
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
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// The dialog spans the full display width and 70% of its height, e.g. a
			// 1920-pixel-high display gives 1344.
			lp.width = display.getWidth();
			lp.height = (int) (display.getHeight()*0.7);
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Any pageIndex above 1 makes the handler append instead of clear.
		pageIndex++;
		getData();
	}

	public void refresh() {
		// The list is emptied at once, so stale rows disappear before the new first page arrives.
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
	
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void querySolution(String questionId) {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("questionId",questionId);
		NetParam param = new NetParam(MyQuestionActivity.this,
				"/classroomqst/querySolutionByQuestionIdAndCard", map, handler, 4);
		netConnect.addNet(param);
	}
	
	/**
	 * No request or result code is checked, so every return from a started screen reloads the
	 * filters and restarts the list at page 1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- "+requestCode);
		CommonTool.showLog("resultCode ---------------- "+resultCode);
		getSearchData();
		refresh();
	}
}
