/*
 * Shows self-study subject progress for a school year and term chosen in two spinners built the
 * same way as on the score screen. init builds the spinners, installs a handler that fills lvScore
 * from the server's reply, and sends a first request. The query button repeats that request with
 * the current selection. getSubjectData turns the selection into a one-year range, and
 * getScoreFromServer sends it with that handler.
 */
package com.evmenia.myschool.selfstudy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.Score;
import com.evmenia.myschool.score.entity.SpinnerItem;
import com.evmenia.myschool.score.ui.adapter.ScoreAdapter;
import com.evmenia.myschool.score.ui.utils.DataUtil;
import com.evmenia.myschool.selfstudy.config.UriConfig;
import com.evmenia.myschool.selfstudy.entity.SelfStudy;
import com.evmenia.myschool.selfstudy.ui.adapter.SelfStudyAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelfStudyActivity extends BaseActivity implements View.OnClickListener {
	
	private Spinner spTermyear;
	private Spinner spTerm;
	private ListView lvScore;
	private Button btSubjectQuery;
	
	
	/*  (non-Javadoc)
	* <p>Title: onCreate</p>
	* <p>Description: 加载布局并初始化方法</p>
	* @param savedInstanceState
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_selfstudy);
		TextView textView = (TextView)findViewById(R.id.tv_common_title);
		textView.setText("自主学习");
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		spTermyear = (Spinner) findViewById(R.id.sp_sub_termyear);
		spTerm = (Spinner) findViewById(R.id.sp_sub_term);
		btSubjectQuery = (Button) findViewById(R.id.btn_sub_query);
		lvScore = (ListView) findViewById(R.id.lv_sub_score);

		ArrayAdapter<SpinnerItem> termyearAdapter = new ArrayAdapter<SpinnerItem>(
				this, android.R.layout.simple_spinner_item,
				DataUtil.getTermYear(15));

		ArrayAdapter<SpinnerItem> termAdapter = new ArrayAdapter<SpinnerItem>(this,
				android.R.layout.simple_spinner_item, DataUtil.getTerm());

		spTermyear.setAdapter(termyearAdapter);
		spTerm.setAdapter(termAdapter);
		// Preselects last year; the term spinner stays on its first entry, whose key is empty.
		DataUtil.setSelectOption(termyearAdapter, spTermyear);

		btSubjectQuery.setOnClickListener(this);
		// The handler must be assigned before getSubjectData below, because each request is built
		// with the handler reference current at that moment.
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int statecode, String detail) {
				// The base class sees the message first; then status 1 builds a fresh adapter from
				// the parsed SelfStudy list on every reply instead of updating an existing one.
				super.handleMsg(statecode, detail);
				switch (statecode) {
				case 1:
					ArrayList<SelfStudy> temp = (ArrayList<SelfStudy>) JsonTool.paraseObject(detail,new TypeToken<ArrayList<SelfStudy>>() {}.getType());
					if (temp!=null && temp.size()>0) {
						SelfStudyAdapter adapter = new SelfStudyAdapter(SelfStudyActivity.this,temp);
						lvScore.setAdapter(adapter);
					}else {
						// 无数据时用空列表清空显示
						ScoreAdapter adapter = new ScoreAdapter(SelfStudyActivity.this,new ArrayList<Score>());
						lvScore.setAdapter(adapter);
					}
					break;

				default:
					break;
				}
			}
		};
		getSubjectData();

	}

	/*** (non-Javadoc)
	* <p>Title: onClick</p>
	* <p>Description: 点击事件响应</p>
	* @param v
	*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sub_query:
			getSubjectData();		//从服务器获取数据
			break;
		}
	}
	


	/**
	 * 从服务器获取数据
	 */
	private void getSubjectData() {
		SpinnerItem yearItem = (SpinnerItem) spTermyear.getSelectedItem();
		SpinnerItem TermItem = (SpinnerItem) spTerm.getSelectedItem();
		String year = yearItem.getKey();
		String term = TermItem.getKey();
		// A year key Y becomes the range Y to Y+1, with the term key passed through unchanged.
		getScoreFromServer(year, ((Integer.parseInt(year))+1) +"", term);
	}

	private void getScoreFromServer(String startYear, String endYear,
			String term) {
		Map<String, String> params = new HashMap<String,String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("startTime", startYear);
		params.put("endTime", endYear);
		params.put("term", term);
		// Unlike the score screen, the four fields go as separate request parameters rather than
		// one JSON string under params.
		NetParam netParam = new NetParam(this, UriConfig.SUBJECT, params, handler ,1);
		netConnect.addNet(netParam);

	}
	
}
