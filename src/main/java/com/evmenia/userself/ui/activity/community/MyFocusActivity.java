/*
 * Lists the users the current user follows in a pull-to-refresh list, ten per page and newest
 * first, and opens a tapped user's profile screen. init wires up the views and the handler, then
 * refresh loads page 1. A header pull clears focuses and reloads; a footer pull bumps pageIndex
 * and fetches the next page. Each reply passes through the handler, which stops both indicators
 * and appends the parsed rows to focuses, the list the adapter draws.
 */
package com.evmenia.userself.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.community.FocusBean;
import com.evmenia.userself.ui.activity.userinfo.InfoActivity;
import com.evmenia.userself.ui.adapter.community.MyFocusAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的关注页面
 */
public class MyFocusActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private String leng = "10";
	/**
	 * This list is shared with myfocusAdapter, so it must only change on the UI thread and be
	 * followed by notifyDataSetChanged.
	 */
	public ArrayList<FocusBean> focuses = new ArrayList<FocusBean>();
	private ImageButton ib_bnt;// 返回键
	private TextView title;
	private MyFocusAdapter myfocusAdapter;
	private PullToRefreshView pulllistview;
	private ListView lv;
	private PullToRefreshView pullToRefreshView;
	// 分页加载
	private int pageIndex = 1;// 当前页
	private int pageSum = 10;// 每页的内容数

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myfocus);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		ib_bnt = (ImageButton) findViewById(R.id.ib_bnt);
		title = (TextView) findViewById(R.id.tv_common_title);
		pulllistview = (PullToRefreshView) findViewById(R.id.pulllistview);
		lv = (ListView) findViewById(R.id.lv);
		myfocusAdapter = new MyFocusAdapter(this, focuses);
		lv.setAdapter(myfocusAdapter);
		title.setText("我的关注");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The profile screen receives the followed user's otherCard under the key CARD and
				// userId under userid.
				FocusBean focus = (FocusBean)parent.getItemAtPosition(position);
				Intent intent = new Intent(MyFocusActivity.this, InfoActivity.class);
				intent.putExtra("CARD", focus.otherCard);
				intent.putExtra("userid", focus.userId);
				startActivity(intent);
			}

		});
		// queryAttentionList hands handler to NetParam, so setHandler must come before the first
		// refresh.
		setHandler();
		refresh();
	}

	// 重新刷新
	public void refresh() {
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		queryAttentionList();
	}

	/**
	 * 底部加载和刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before sending, so the reply is the page after those already shown; from page
		// 1, one pull requests page 2.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// refresh reloads page 1, so the old rows are cleared first or they would appear twice.
		focuses.clear();
		myfocusAdapter.notifyDataSetChanged();
		refresh();
	}

	public void queryAttentionList() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("CURRENT_PAGE", pageIndex);
		params.put("NUM_PER_PAGE", pageSum);
		params.put("TIME_SORT", "DESC");
		NetParam netParam = new NetParam(this,
				"/communityapi/queryAttentionList", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// The same handler serves both pull directions, so both indicators are stopped.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				// Only return code 1 adds data: detail is parsed as a JSON array of FocusBean and
				// appended.
				case 1:
					ArrayList<FocusBean> temp = JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<FocusBean>>(){}.getType());
					focuses.addAll(temp);
					myfocusAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}
}
