/*
 * Shows scores for a school year and term picked in two spinners, fetched from the server into a
 * list backed by listBeans. The first start, the query button and a pull-down on the refresh view
 * all go through refresh. refresh empties the list, then getScoreData sends the request with
 * handler as its callback. The handler replaces listBeans with the parsed reply and ends the
 * progress and refresh indicators.
 */
package com.evmenia.myschool.score.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.config.UriConfig;
import com.evmenia.myschool.score.entity.Score;
import com.evmenia.myschool.score.entity.SpinnerItem;
import com.evmenia.myschool.score.ui.adapter.ScoreAdapter;
import com.evmenia.myschool.score.ui.utils.DataUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的成绩
 */
public class ScoreActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	private Spinner spTermyear;
	private Spinner spTerm;
	private ListView lvScore;
	private Button btScoreQuery;
	
	private ScoreAdapter adapter;
	
	/**
	 * pageIndex restarts at 1 on every refresh and is raised by one on each footer pull.
	 */
	private int  pageIndex = 1 ,pageSum = 10;
	
	/**
	 * The list handed to adapter; each change here is followed by notifyDataSetChanged so lvScore
	 * redraws.
	 */
	private ArrayList<Score> listBeans = new ArrayList<Score>();
	
	private PullToRefreshView pullToRefreshView;
	
	
	/*  (non-Javadoc)
	* <p>Title: onCreate</p>
	* <p>Description: 加载下拉刷新布局并初始化方法</p>
	* @param savedInstanceState
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myschool_score);
		TextView textView = (TextView)findViewById(R.id.tv_common_title);
		textView.setText("我的成绩");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view); 
		// init must run before refresh, which calls notifyDataSetChanged on the adapter built in
		// init.
		init();
		refresh();
	}

	/**
	 * 初始化控件
	 */
	private void init(){
		if (pullToRefreshView!=null) {
			pullToRefreshView.setOnHeaderRefreshListener(this);
			pullToRefreshView.setOnFooterRefreshListener(this);
		}
		spTermyear = (Spinner) findViewById(R.id.sp_termyear);
		spTerm = (Spinner) findViewById(R.id.sp_term);
		btScoreQuery = (Button) findViewById(R.id.btn_score_query);
		lvScore = (ListView) findViewById(R.id.lv_score);

		// Year keys run from the current year Y down to Y-15, sixteen entries, each labeled as
		// that year and the next joined by a dash.
		ArrayAdapter<SpinnerItem> termyearAdapter = new ArrayAdapter<SpinnerItem>(this,
				android.R.layout.simple_spinner_item, DataUtil.getTermYear(15));

		ArrayAdapter<SpinnerItem> termAdapter = new ArrayAdapter<SpinnerItem>(this,
				android.R.layout.simple_spinner_item, DataUtil.getTerm());

		spTermyear.setAdapter(termyearAdapter);
		spTerm.setAdapter(termAdapter);
		// Preselects last year's entry; the term spinner keeps its first entry, whose empty key
		// covers all terms.
		DataUtil.setSelectOption(termyearAdapter, spTermyear);

		btScoreQuery.setOnClickListener(this);
		adapter = new ScoreAdapter(this,listBeans);
		lvScore.setAdapter(adapter);
	}

	/*** (non-Javadoc)
	* <p>Title: onClick</p>
	* <p>Description: 点击事件响应</p>
	* @param v
	*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_score_query:
			refresh();
			break;
		}
	}
	
	/**
	 * 从服务器获取成绩
	 */
	private void getScoreData() {
		// Both keys are strings built by DataUtil: the year key is a plain year number, and the
		// term key is empty, 1 or 2.
		SpinnerItem yearItem = (SpinnerItem) spTermyear.getSelectedItem();
		SpinnerItem TermItem = (SpinnerItem) spTerm.getSelectedItem();
		String year = yearItem.getKey();
		String term = TermItem.getKey();
		
		showProgress();
		
		Map<String, String> params = new HashMap<String,String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("startTime", year);
		// The range spans one school year: a year key of Y sends startTime Y and endTime Y+1.
		params.put("endTime",  ( Integer.parseInt(year)+1)+"");
		params.put("term", term);
		// The four fields are sent as one JSON string under the single request key params.
		String s = new JSONObject(params).toString();
		Map<String, String> requestParams = new HashMap<String,String>();
		requestParams.put("params", s);
		NetParam netParam = new NetParam(this, UriConfig.GET_SCORCE_LIST, requestParams, handler,1);
		netConnect.addNet(netParam);

	}
	
	/* (non-Javadoc)
	* <p>Title: onFooterRefresh</p>
	* <p>Description: 加载更多</p>
	* @param view
	* @see com.evmenia.common.view.PullToRefreshView.OnFooterRefreshListener#onFooterRefresh(com.evmenia.common.view.PullToRefreshView)
	*/
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Fetches again with the same spinner selection; the handler then replaces listBeans with
		// whatever the reply holds.
		pageIndex++;
		getScoreData();
	}

	/* (non-Javadoc)
	* <p>Title: onHeaderRefresh</p>
	* <p>Description: 下拉刷新</p>
	* @param view
	* @see com.evmenia.common.view.PullToRefreshView.OnHeaderRefreshListener#onHeaderRefresh(com.evmenia.common.view.PullToRefreshView)
	*/
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	public void refresh(){
		// Emptying and redrawing first makes old rows vanish before the reply arrives.
		// onHeaderRefreshBegin shows the pull-down state even when refresh comes from the button
		// or onCreate.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getScoreData();
	}
	public BaseHandler handler = new BaseHandler(this) {
		
		@Override
		public void handleMsg(int statecode , String detail ) {
			switch (statecode) {
			case 1:
				// Status 1 is the only case handled: the detail JSON is parsed as a list of Score
				// and replaces the current rows.
				listBeans.clear();
				
				ArrayList<Score> temp = (ArrayList<Score>)JsonTool.paraseObject(detail
						, new TypeToken<ArrayList<Score>>() {}.getType());
				listBeans.addAll(temp);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
		
		@Override
		public void handleFirst() {
			
			// Closes the progress shown in getScoreData and ends both header and footer refresh
			// states, since either kind of pull may have started the request.
			closeProgress();
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	};
}
