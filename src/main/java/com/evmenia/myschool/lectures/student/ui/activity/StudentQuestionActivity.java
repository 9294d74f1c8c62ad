/*
 * Shows a paged, pull-to-refresh list of the questions for one lecture, whose id comes in as the
 * "lectId" intent extra. refresh() goes back to page 1 and clears the shared list, then
 * selectQuestionList sends request 1. The handler built in setHandler appends each returned page
 * to queryQuestions, the same ArrayList the adapter reads, and then notifies the adapter. Pulling
 * up asks for the next page and appends it. Tapping a row opens the detail screen with the
 * question and lecture ids.
 */
package com.evmenia.myschool.lectures.student.ui.activity;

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
 * 问答列表
 */
public class StudentQuestionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private PullToRefreshView pulllistview;
	private ListView lv;
	/**
	 * pageIndex is 1-based and is sent as "page"; pageSum is the fixed value sent as "pageSize".
	 */
	private  int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * The adapter holds this same list, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<QueryQuestion> queryQuestions = new ArrayList<QueryQuestion>();
	private QueryQuestionAdapter questionAdapter;
	private String	lectId;
	private QueryQuestion question;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_query_question);
		init();
	}

	public void init(){
		TextView mTitle = (TextView) findViewById(R.id.tv_common_title);
		mTitle.setText("问答列表");
		
		lectId = getIntent().getStringExtra("lectId");

		pulllistview = (PullToRefreshView) findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		
		lv = (ListView) findViewById(R.id.lv);
		questionAdapter = new QueryQuestionAdapter(this,  queryQuestions);
		lv.setAdapter(questionAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				question = (QueryQuestion) parent.getItemAtPosition(position);
				String questionId = question.questionId;
				Intent intent = new Intent(StudentQuestionActivity.this, StudentQuestionDetailActivity.class);
				intent.putExtra("questionId", questionId);
				intent.putExtra("lectId", lectId);
				startActivity(intent);
			}
		});
				
		// setHandler must run before refresh, because selectQuestionList hands the current handler
		// field to NetParam when it is called.
		setHandler();		
		refresh();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the detail screen rebuilds the handler and reloads from page 1, so rows
		// show current data.
		setHandler();		
		refresh();
		CommonTool.showLog("onRestart");
		questionAdapter.notifyDataSetChanged();
	}
	
	public void refresh(){
		pageIndex = 1;
		// Clearing before the request keeps page 1 from being appended after stale rows.
		queryQuestions.clear();
		questionAdapter.notifyDataSetChanged();
		getData();
	}

	public void getData(){
	 selectQuestionList();
	}
		
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// There is no last-page check: each pull asks for the next page, and an empty page adds
		// nothing.
		pageIndex++;
        getData();	
	} 

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		queryQuestions.clear();
		refresh();
	}
	/**
	 * 答疑列表
	 */
	public void selectQuestionList() {

		showProgress("正在获取数据...");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "" + pageIndex);
		params.put("pageSize", "" + pageSum);
		params.put("lectId", lectId);
		
		// Request code 1 is matched by case 1 in handleMsg.
		NetParam netParam = new NetParam(this, "/lectureapi/selectQuestionStuList", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				closeProgress();
				// Both indicators are closed whichever gesture started the load.
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void handleMsg(int what,String msg) {
				switch (what) {
				case 1://答疑列表
						ArrayList<QueryQuestion> temp = (ArrayList<QueryQuestion>) JsonTool.paraseObject(msg, new TypeToken<ArrayList<QueryQuestion>>() {}.getType());
						// Pages accumulate here. Only refresh resets the list.
						queryQuestions.addAll(temp);
						questionAdapter.notifyDataSetChanged();
					break;
				}
			}
		};

	}

}
