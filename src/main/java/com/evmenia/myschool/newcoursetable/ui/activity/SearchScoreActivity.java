/*
 * Shows subject exam results for one teaching year, which the user picks in a spinner. On create
 * it first asks the server for the year list (request code 2). That reply fills yearListBeans and
 * calls initData, which builds the spinner. Each spinner selection stores that year's id in
 * currentTeacherYear and calls refresh, and the reply to getData (request code 1) replaces
 * listBeans and redraws the adapter. Both requests share one handler, whose handleFirst closes the
 * progress display and both pull-to-refresh indicators.
 */
package com.evmenia.myschool.newcoursetable.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.SubjectScoreBean;
import com.evmenia.myschool.newcoursetable.entity.TeacherYearBean;
import com.evmenia.myschool.newcoursetable.ui.adapter.SearchScoreAdapter;
import com.evmenia.myschool.score.entity.SpinnerItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both header and footer pulls lead to getData, and each reply replaces the whole list, so either
 * gesture reloads the same data.
 */
public class SearchScoreActivity extends BaseActivity  implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener
{

	private PullToRefreshView pullToRefreshView;
	private Spinner teamSpinner;
	private ListView listView;
	private SearchScoreAdapter adapter;
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * Years from the year-list reply, kept in server order; the spinner entries are built from
	 * their teachingYearDepicts in the same order, so spinner positions line up with this list.
	 */
	private ArrayList<TeacherYearBean> yearListBeans=new ArrayList<TeacherYearBean>();
	/**
	 * The adapter is given this same list instance in initView, so the list is always changed in
	 * place and then notifyDataSetChanged is called; assigning a new list here would disconnect it
	 * from the adapter.
	 */
	private ArrayList<SubjectScoreBean> listBeans = new ArrayList<SubjectScoreBean>();
	private String questionId = "";
	private String questionName = "";
	/**
	 * Set only by a spinner selection to that year's teachingYearId; getData sends whatever it
	 * holds at the moment of the request.
	 */
	private String currentTeacherYear = "";
	private int totalPages = 0;
	private ImageView rightImg;
	private ArrayAdapter<SpinnerItem> termYearAdapter;
	/**
	 * Display strings in spinner order; onItemSelected maps a position back to a year id through
	 * this list.
	 */
	private ArrayList yearList;		//学年
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_score);
		// initView must run before any load, because refresh and the handler use adapter and
		// pullToRefreshView, which it creates.
		initView();
		// Only the year list is requested here; the first exam-result load starts once that reply
		// reaches initData.
		getTeacherYearData();
	}

	public void initView()
	{
		// Either extra may be absent; when questionName is empty or missing, the fixed title below
		// is shown instead.
		questionId = getIntent().getStringExtra("questionId");
		questionName = getIntent().getStringExtra("questionName");
		if (StringTool.isNotNull(questionName))
		{
			((TextView) findViewById(R.id.tv_common_title)).setText(questionName);
		}
		else
		{
			((TextView) findViewById(R.id.tv_common_title)).setText("成绩查询");
		}

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		teamSpinner = (Spinner) findViewById(R.id.sp_termyear);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.classmateList);
		adapter = new SearchScoreAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
		LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageDrawable(getResources().getDrawable(R.drawable.im_youshangjiao));
		// This replaces the null listener set a few lines above, so row taps reach listener.
		listView.setOnItemClickListener(listener);
	}

	private void initData()
	{
		// When no years come back, results are loaded once through refresh without any year being
		// chosen in the spinner.
		if (yearListBeans != null && yearListBeans.size() > 0)
		{
			  yearList = new ArrayList();
			 for(TeacherYearBean bean:yearListBeans){
				 yearList.add(bean.teachingYearDepicts);
			 }
			 	termYearAdapter=new  ArrayAdapter (this,
						android.R.layout.simple_spinner_item, yearList);
				teamSpinner.setAdapter(termYearAdapter);
			    // Setting an adapter normally makes the spinner report its first item as selected,
			    // and that selection is what starts the first result load for a year.
			    teamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						// The year is found by its display text, so when two years share a text
						// the first matching bean wins. For example, selecting position 1 takes
						// yearList[1] and scans yearListBeans for a bean with that text.
						String str=(String) yearList.get(position);
						if(StringTool.isNotNull(str)){
							for(int i=0;i<yearListBeans.size();i++){
								TeacherYearBean bean= yearListBeans.get(i);
								if(bean.teachingYearDepicts.equals(str)){
									currentTeacherYear = bean.teachingYearId;
									refresh();
									break;
								}
							}
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});
		}
		else
		{
			refresh();
		}
	}

	public void getData()
	{
		// The progress display shown here is closed by the handler's handleFirst.
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("teachingYeadId", currentTeacherYear);
		// Request code 1 routes the reply to the exam-result branch of handler.
		NetParam netParam = new NetParam(SearchScoreActivity.this, "/subjectapi/get_exam_result_list", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void getTeacherYearData()
	{
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// Request code 2 routes the reply to the year-list branch of handler.
		NetParam netParam = new NetParam(SearchScoreActivity.this, "/subjectapi/get_teaching_year_list", params, handler, 2);
		netConnect.addNet(netParam);
	}
	BaseHandler handler = new BaseHandler(this)
	{
		@Override
		public void handleMsg(int returnCode, String detail)
		{
			switch (returnCode)
			{
			case 1:
				// The list is cleared before parsing, so each reply replaces the whole list. A
				// malformed reply leaves the list empty, and the catch block still redraws it.
				listBeans.clear();
				try
				{
					// 请求成功
					JSONObject result = new JSONObject(detail);
					JSONArray array = result.getJSONArray("subjectExamList");
					ArrayList<SubjectScoreBean> temp = JsonTool.paraseObject(array.toString(), new TypeToken<ArrayList<SubjectScoreBean>>()
					{
					}.getType());
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					adapter.notifyDataSetChanged();
					e.printStackTrace();
				}
				break;
			case 2:
				//对外请求老师学年
				try
				{
					JSONObject result = new JSONObject(detail);
					JSONArray array = result.getJSONArray("resultList");
					ArrayList<TeacherYearBean> temp = JsonTool.paraseObject(array.toString(), new TypeToken<ArrayList<TeacherYearBean>>()
					{
					}.getType());
					// New years are appended to any already held, and initData then rebuilds the
					// spinner from the whole list.
					yearListBeans.addAll(temp);
					initData();
					
				}
				catch (Exception e)
				{
					// If parsing fails, initData is not called, so neither the spinner nor the
					// result list gets filled.
					e.printStackTrace();
				}
				
				break;
			}
		}

		@Override
		public void handleFirst()
		{
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// The reply replaces the list rather than adding to it, so a footer pull reloads the
		// current year's results.
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		refresh();
	}

	public void refresh()
	{
		pageIndex = 1;
		listBeans.clear();
		adapter.notifyDataSetChanged();
		// The header indicator is shown even for reloads started by the spinner; handleFirst
		// closes it when the reply arrives.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.right_view:
			break;
		}
	}

	public void titlebuttonclick(View v)
	{
		if (v.getId() == R.id.left_view)
		{
			finish();
		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
				CustomDialog customDialog = new CustomDialog(SearchScoreActivity.this);
				// Using position directly as an index into listBeans works because the adapter was
				// built on this same list.
				customDialog.bindLayout(listBeans.get(position).subjectName);
				
			CommonTool.showLog("requestCode ---------------- " + listBeans.get(position).subjectName);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);
		// Any returning activity result reloads the list, whatever its request or result code.
		refresh();
	}
}
