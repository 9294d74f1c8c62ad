/*
 * Shows a paged list of questions for one lecture, whose lectId arrives as an intent extra, and
 * opens AnswerDetailActivity for the tapped question. init wires the list and back button,
 * installs the handler and loads page 1. refresh and onFooterRefresh both go through getData to
 * getQuestionList, which posts pageIndex and lectId; the handler appends each parsed page to
 * listBeans.
 */
package com.evmenia.myschool.lectures.student.ui.activity;

import android.content.Intent;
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
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.QAResultBean;
import com.evmenia.myschool.lectures.student.ui.adapter.StudentQueryAnswerAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudentQueryAnswerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private ListView listview;
	private PullToRefreshView pullToRefreshView;
    private ImageView left_btn;
    /**
     * One-based page; refresh resets it and each footer pull advances it, ten rows per page.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
	private ArrayList<QAResultBean> listBeans = new ArrayList<QAResultBean>();
	private StudentQueryAnswerAdapter answerAdapter;
    
    private String lectId;
    private QAResultBean qaResultBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_student_query_answer);
		init();
	}
	public void init(){
		Intent intent = getIntent();
		// Read once; every page request sends this same lectId.
		lectId = intent.getStringExtra("lectId");
        TextView tvTitle = (TextView) findViewById(R.id.tv_common_title);
        tvTitle.setText("抢答列表");
        listview = (ListView) findViewById(R.id.lv);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        
        left_btn = (ImageView)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        answerAdapter = new StudentQueryAnswerAdapter(StudentQueryAnswerActivity.this, listBeans);
        listview.setAdapter(answerAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The row's questionId is the only value handed to AnswerDetailActivity.
				qaResultBean = (QAResultBean) parent.getItemAtPosition(position);
				String questionId = qaResultBean.questionId;
				Intent intent = new Intent(StudentQueryAnswerActivity.this,AnswerDetailActivity.class);
				intent.putExtra("questionId", questionId);
				startActivity(intent);
			}
        });
		// setHandler must come before refresh, since the request built in getQuestionList takes
		// the handler field as it is at that moment.
		setHandler();
		refresh();
	}
	/**
	 * Resets to page 1 and clears the shown rows before asking for fresh data.
	 */
	public void refresh(){
    	pageIndex = 1;
    	listBeans.clear();
    	answerAdapter.notifyDataSetChanged();
        getData();
    }
    public void getData(){
    	getQuestionList();
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    	pageIndex++;
        getData();
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        listBeans.clear();
        refresh();
    }
    
    public void getQuestionList(){
		
    	// The progress dialog opened here is closed by handleFirst.
    	showProgress("正在获取数据...");
    	Map<String , Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("page", pageIndex+"");
        params.put("pageSize", pageSum+"");
        // type is fixed at "1"; isPublish and questionType are always sent empty.
        params.put("isPublish","");
        params.put("type", "1");
        params.put("questionType", "");
        params.put("lectId", lectId);

        // Code 1 selects the branch in handleMsg that parses this reply.
        NetParam netParam = new NetParam(StudentQueryAnswerActivity.this, "/lectureapi/getQuestionListByInfoPagination",
                params,handler, 1);
        NetConnect netConnect = new NetConnect();
        netConnect.addNet(netParam);
    }
    
    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int what, String backMsg) {
                switch (what) {
                    case 1:
                    	// Each page is added to the list; refresh() empties it for page 1.
                		ArrayList<QAResultBean> temp = (ArrayList<QAResultBean>) JsonTool.paraseObject(backMsg,
                        		new TypeToken<ArrayList<QAResultBean>>() {}.getType());
                		listBeans.addAll(temp);
                        // Logs the running row count after each page is added.
                        CommonTool.showLog("listBeans ------- " + listBeans.size());
                        answerAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }
}
