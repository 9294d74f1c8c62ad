/*
 * Lists the notices the logged-in user has published, ten per page, in a pull-to-refresh list.
 * onCreate builds the views, installs the handler and then loads page 1. getNews posts the token,
 * page and page size. The handler appends the parsed "resultList" to lists, which the adapter
 * shares, and ends both refresh indicators. Pulling down clears the list and reloads page 1,
 * pulling up requests the next page based on how many items are held, and tapping a row opens
 * NoticeDetailActivity with that row's noticeCode.
 */
package com.evmenia.myschool.schoolnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.entity.NoticeBean;
import com.evmenia.myschool.schoolnews.ui.adapter.NoticeListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的发布
 * 
 */
public class NoticeByMeActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {

	private ListView listview;
	private NoticeListAdapter mAdapter;

	private PullToRefreshView ptrlvNewsInfo;
	/**
	 * 1-based page number sent as "currentPage", while length is the page size sent as
	 * "numPerPage".
	 */
	private int Newspage = 1;
	private int length = 10;
	/**
	 * This same list instance is given to the adapter, so it must be changed in place and followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<NoticeBean> lists=new ArrayList<NoticeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolnews_my_notify);

		initView();
		// setHandler has to run before newsrefresh, because getNews passes handler into NetParam.
		setHandler();
		newsrefresh();
	}
	
	
	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("我的发布");
		ptrlvNewsInfo = (PullToRefreshView) findViewById(R.id.pull_news);
		ptrlvNewsInfo.setOnFooterRefreshListener(this);
		ptrlvNewsInfo.setOnHeaderRefreshListener(this);

		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new NoticeListAdapter(this, lists);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
	}

	

	public void titlebuttonclick(View v) {
		finish();
	}

	/**
	 * 获取我发布的通知列表
	 */
	private void getNews() {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("currentPage", Newspage);
		map.put("numPerPage", length);

		NetParam param = new NetParam(this, "/noticeapi/get_my_send_notice_list",
				map, handler, 1);
		NetConnect connect = new NetConnect();
		connect.addNet(param);

	}

	/**
	 * 解析返回的数据
	 */
	public void setHandler() {
		handler = new BaseHandler(NoticeByMeActivity.this, false) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				closeProgress();
				switch (returnCode) {
				case 1:
					try {
						JSONObject temp = new JSONObject(detail);

						// Each successful reply is appended rather than swapped in, which is why a
						// header refresh clears lists first. A reply without "resultList" throws,
						// gets printed, and leaves the list unchanged.
						ArrayList<NoticeBean> alist = (ArrayList<NoticeBean>) JsonTool
								.paraseObject(
										temp.getJSONArray("resultList")
												.toString(),
										new TypeToken<ArrayList<NoticeBean>>() {
										}.getType());
						lists.addAll(alist);
						mAdapter.notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				ptrlvNewsInfo.onHeaderRefreshComplete();
				ptrlvNewsInfo.onFooterRefreshComplete();
			}
		};
	}

	public void newsrefresh() {
		Newspage = 1;
		ptrlvNewsInfo.onHeaderRefreshBegin();
		getNews();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// The next page is ceil(size / length) + 1. With 10 items, (10 + 9) / 10 + 1 = 2. With 15
		// items, 24 / 10 + 1 = 3. With none, 9 / 10 + 1 = 1.
		Newspage = (lists.size() + length - 1) / length + 1;
		getNews();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is cleared and redrawn before reloading, so page 1 is not appended after the
		// old rows.
		lists.clear();
		mAdapter.notifyDataSetChanged();
		newsrefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes lists directly, so rows follow the order in which replies were
		// appended.
		String noticeCode = lists.get(position).noticeCode;
		Intent intent=new Intent(this,NoticeDetailActivity.class);
		intent.putExtra("noticeCode", noticeCode);
		startActivity(intent);
	}
}
