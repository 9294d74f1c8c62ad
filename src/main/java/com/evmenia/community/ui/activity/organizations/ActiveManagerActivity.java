/*
 * Shows an association's posts as a paged list that the user grows by pulling up and reloads by
 * pulling down. onCreate reads the assnId extra, and init wires the views, item clicks and the
 * response handler before refresh clears the list and asks for page 1. getData sends the page
 * number and fixed filters as one JSON query parameter under request id 2. The handler appends
 * each parsed page to listBeans, the list the adapter shows, and handleFirst stops both refresh
 * indicators.
 */
package com.evmenia.community.ui.activity.organizations;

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
import com.evmenia.community.R;
import com.evmenia.community.entity.PostListBean;
import com.evmenia.community.ui.activity.PostDetailActivity;
import com.evmenia.community.ui.adapter.organization.ActiveListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActiveManagerActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final String FILE_NAME = "/share_pic_xn.png";
	private String assnId;// 社团Id

	private ActiveListAdapter adapter;
	private BaseHandler handler;
	private PullToRefreshView pullToRefreshView;
	/**
	 * One-based page number sent as CURRENT_PAGE. refresh sets it back to 1 and each footer pull
	 * adds one, so three pulls after a refresh ask for page 4.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private NetConnect netConnect;
	private ArrayList<PostListBean> listBeans = new ArrayList<PostListBean>();
	private ListView list;

	/**
	 * These filter values go into every request unchanged, because no code here assigns them after
	 * construction.
	 */
	private int orderType = 3;// 排序方式
	private int orderSort = 2;// 排序顺序
	private String code = "ACT_INFO";// 筛选类型
	private String plateId = "plate5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myactive_list);
		assnId=getIntent().getStringExtra("assnId");
		init();
		refresh();
	}

	public void init() {
		netConnect = new NetConnect();
		list = (ListView) findViewById(R.id.list);
		((TextView) findViewById(R.id.tv_common_title)).setText("活动管理");

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		list = (ListView) findViewById(R.id.list);
		adapter = new ActiveListAdapter(ActiveManagerActivity.this, listBeans);
		list.setAdapter(adapter);
		setListener();
		setHandler();
	}

	private void setListener() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ActiveManagerActivity.this,
						PostDetailActivity.class);
				// No header view is added to this list, so position indexes straight into
				// listBeans, the same list the adapter was built on.
				intent.putExtra("postId", listBeans.get(position).postsId);
				startActivityForResult(intent, 0);
			}
		});
	}

	private void setHandler() {
		handler = new BaseHandler(ActiveManagerActivity.this) {
			@Override
			public void handleMsg(int id, String jsonString) {
				switch (id) {
				case 2:
					// Each page is appended rather than replacing the list, so rows line up in
					// request order. Only refresh empties the list.
					ArrayList<PostListBean> temp = (ArrayList) JsonTool.paraseObject(
							jsonString,
							new TypeToken<ArrayList<PostListBean>>() {
							}.getType());
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

		};
	}

	public void getData() {
		Map<String, Object> builders = new HashMap<String, Object>();

		builders.put("token",
				GlobalParams.getUserPassword());
		builders.put("CURRENT_PAGE", pageIndex);
		builders.put("NUM_PER_PAGE", pageSum);
		builders.put("ORDER_TYPE", orderType);
		builders.put("ORDER_SORT", orderSort);
		builders.put("CODE", code);
		builders.put("ASSN_ID", assnId);
		builders.put("PLATE_ID", plateId);

		JSONObject jsonObject = new JSONObject(builders);
		String json = jsonObject.toString();
		// The whole filter map becomes one query value, such as
		// ?params={"CURRENT_PAGE":1,"NUM_PER_PAGE":10,...}. Key order follows the HashMap and is
		// not fixed.
		String param = "?params=" + json;

		NetParam netParam = new NetParam(ActiveManagerActivity.this,
				"/communityapi/activityList" + param, handler,
				2);

		netConnect.addNet(netParam);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		// Clearing and notifying first empties the visible list at once, so page 1 does not appear
		// after stale rows.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
}
