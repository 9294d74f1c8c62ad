/*
 * Lists the questions asked for one lecture, whose id comes from the "lectId" extra, and opens
 * QueryQuestionDetailActivity with the questionId of a tapped row. Each request to
 * /lectureapi/selectQuestionList carries the current page number. The handler adds the parsed
 * results to queryQuestions and notifies the single adapter that init builds over that list.
 * refresh resets the page to 1 and clears the list. It runs at start, on a pull down and again in
 * onRestart, so the list is reloaded whenever the activity comes back to the front.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.manage.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.query.QueryQuestion;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.query.QueryQuestionAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有问题列表
 *
 */
public class QueryQuestionActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * 上拉控件
	 */
	private PullToRefreshView pulllistview;

	/**
	 * ListView控件
	 */
	private ListView lv;
	/**
	 * Set to the row that was last tapped.
	 */
	private QueryQuestion question;

	/**
	 * 存储问题数据
	 */
	private ArrayList<QueryQuestion> queryQuestions = new ArrayList<QueryQuestion>();

	private QueryQuestionAdapter questionAdapter;

	/**
	 * 页数
	 */
	private int pageIndex = 1;
	/**
	 * Sent as pageSize; with 10, page 2 asks for the rows after the first ten.
	 */
	private int pageSum = 10;

	/**
	 * 讲座id
	 */
	private String lectId;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_query_question);
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("问答列表");
		lectId = getIntent().getStringExtra("lectId");
		pulllistview = (PullToRefreshView) findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		lv = (ListView) findViewById(R.id.lv);
		// Built only once; refresh and handleMsg change queryQuestions and then call
		// notifyDataSetChanged on this adapter.
		questionAdapter = new QueryQuestionAdapter(QueryQuestionActivity.this,
				queryQuestions);
		lv.setAdapter(questionAdapter);
		/**
		 * 点击进入问题详情界面
		 */
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row comes from the adapter at the tapped position, and only its questionId
				// is passed on.
				question = (QueryQuestion) parent.getItemAtPosition(position);

				String questionId = question.questionId;
				Intent intent = new Intent(QueryQuestionActivity.this,
						QueryQuestionDetailActivity.class);
				intent.putExtra("questionId", questionId);
				startActivity(intent);

			}

		});

		// The handler must be set before refresh, because selectQuestionList passes the handler
		// field into its NetParam.
		setHandler();
		refresh();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A new handler is built before the reload, since the request takes whatever handler the
		// field holds at that moment.
		setHandler();
		refresh();
		CommonTool.showLog("onRestart");
	}

	public void refresh() {
		// Goes back to page 1 and clears the list before the request, so the first reply fills an
		// empty list.
		pageIndex = 1;
		queryQuestions.clear();
		questionAdapter.notifyDataSetChanged();
		getData();

	}

	public void getData() {

		selectQuestionList();

	}

	// 上拉刷新接口
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page before the request; its rows are added after those already shown.
		pageIndex++;
		getData();
	}

	// 下拉刷新接口
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		queryQuestions.clear();
		refresh();
	}

	/**
	 * 分页查询讲座问题数据
	 */
	public void selectQuestionList() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", pageIndex + "");
		params.put("pageSize", pageSum + "");
		params.put("lectId", lectId);
		NetParam netParam = new NetParam(QueryQuestionActivity.this,
				"/lectureapi/selectQuestionList", params, handler, 1);
		netConnect.addNet(netParam);

	}

	/**
	 * 设置异步回调处理各个请求
	 */
	public void setHandler() {
		handler = new BaseHandler(QueryQuestionActivity.this) {
			@Override
			public void handleFirst() {
				// Ends the progress dialog and both pull indicators, whichever gesture started the
				// request.
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<QueryQuestion> temp = (ArrayList<QueryQuestion>) JsonTool
							.paraseObject(detail,
									new TypeToken<ArrayList<QueryQuestion>>() {
									}.getType());

					// Rows are added, not replaced, so paging keeps earlier pages; a fresh load
					// depends on refresh having cleared the list first.
					queryQuestions.addAll(temp);
					questionAdapter.notifyDataSetChanged();
					break;
				}
			}
		};

	}

}
