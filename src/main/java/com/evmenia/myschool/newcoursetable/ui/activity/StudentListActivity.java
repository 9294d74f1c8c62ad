/*
 * Shows the classmates of one subject class, loaded from the server page by page. The class code
 * arrives as an intent extra. refresh resets to page 1, empties the list and calls getData, which
 * sends the code together with currentPage and numPerPage. The handler stores totalPages, clears
 * the list when the reply is for page 1 and appends the parsed students. A footer pull asks for
 * the next page only when totalPages allows it.
 */
package com.evmenia.myschool.newcoursetable.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.evmenia.myschool.newcoursetable.entity.StudentBean;
import com.evmenia.myschool.newcoursetable.ui.adapter.StudentListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{

	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private StudentListAdapter adapter;
	private int pageIndex = 1;
	/**
	 * Page size: it is sent as numPerPage, and onFooterRefresh also uses it to turn the number of
	 * held items into a page count.
	 */
	private int pageSum = 10;
	/**
	 * Set from each reply's pageResult; it stays 0 until the first reply has been parsed.
	 */
	private int totalPages = 0;
	private ArrayList<StudentBean> listBeans = new ArrayList<StudentBean>();
	private String subjectClassCode = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pullrefresh_list);
		initView();
		// The first load starts here, right after initView has created the adapter and the refresh
		// view that refresh uses.
		refresh();
	}

	public void initView()
	{
		subjectClassCode = getIntent().getStringExtra("subjectClassCode");
		((TextView) findViewById(R.id.tv_common_title)).setText("同课同学");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.explainList);
		adapter = new StudentListAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
	}

	public void getData()
	{
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectClassCode", subjectClassCode);
		// pageIndex is read when the request is sent, and the handler reads it again when the
		// reply arrives to choose between replacing and appending.
		params.put("currentPage", pageIndex);
		params.put("numPerPage", pageSum);
		// Request code 1 routes the reply to the only branch in handler.
		NetParam netParam = new NetParam(StudentListActivity.this, "/subjectapi/get_class_mate_by_timetable", params, handler, 1);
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
				try
				{
					// 请求成功
					JSONObject orientObject = new JSONObject(detail);
					JSONObject pageResultObject = orientObject.getJSONObject("pageResult");
					JSONArray array = pageResultObject.getJSONArray("resultList");
					// totalPages is stored before the student list is converted, so it is still
					// updated when that later conversion fails.
					totalPages = pageResultObject.getInt("totalPages");
					// The first page replaces the list; later pages are appended to it.
					if (pageIndex == 1)
					{
						listBeans.clear();
					}
					ArrayList<StudentBean> temp = JsonTool.paraseObject(array.toString(), new TypeToken<ArrayList<StudentBean>>()
					{
					}.getType());
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					// A failed parse leaves listBeans as it was.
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
		// With totalPages 3 and pageIndex 3, the next page would be 4, so only the indicator is
		// closed. Before any reply totalPages is 0, so the footer loads nothing. pageIndex counts the
		// pages held, so a page whose load failed is asked for again.
		pageIndex = (listBeans.size() + pageSum - 1) / pageSum;
		if (pageIndex + 1 <= totalPages)
		{
			pageIndex++;
			getData();
		}
		else
		{
			pullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		refresh();
	}

	public void refresh()
	{
		// This is reset before getData so the request asks for page 1 and the handler clears the
		// list instead of appending to it.
		pageIndex = 1;
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();

	}

	public void titlebuttonclick(View v)
	{
		if (v.getId() == R.id.left_view)
		{
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);
		// Any returned result reloads the list from page 1.
		refresh();
	}
}
