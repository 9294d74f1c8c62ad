/*
 * Shows the user's saved posts in a pull-to-refresh list, ten per page and newest first, and opens
 * the detail screen of a tapped post. init wires up the views and the handler, then refresh loads
 * page 1. Pulling down clears collects and reloads; pulling up advances pageIndex and fetches the
 * next page. Every reply goes through the handler, which stops both refresh indicators and appends
 * the parsed rows to collects, the same list the adapter draws.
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
import com.evmenia.community.ui.activity.PostDetailActivity;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.community.CollectBean;
import com.evmenia.userself.ui.adapter.community.MyCoolectionAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏页面
 */
public class MyCollectionActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private String leng = "10";
	/**
	 * The adapter is built on this list, so every change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<CollectBean> collects = new ArrayList<CollectBean>();
	private ImageButton ib_bnt;// 返回键
	private TextView title;
	private MyCoolectionAdapter mycoolectionAdapter;
	private PullToRefreshView pulllistview;
	private ListView lv;
	private PullToRefreshView pullToRefreshView;
	// 分页加载
	private int pageIndex = 1;// 当前页
	private int pageSum = 10;// 每页的内容数

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollection);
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
		mycoolectionAdapter = new MyCoolectionAdapter(this, collects);
		lv.setAdapter(mycoolectionAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition returns the adapter's item, so this cast holds only while the
				// adapter yields CollectBean objects.
				CollectBean collect = (CollectBean)parent.getItemAtPosition(position);
				Intent intent = new Intent(MyCollectionActivity.this, PostDetailActivity.class);
				intent.putExtra("postId", collect.postsId);
				intent.putExtra("userId", collect.userId);
				startActivity(intent);
			}

		});
		title.setText("我的收藏");
		// queryCollectList reads handler when it builds its NetParam, so setHandler must run
		// before this first refresh.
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
		queryCollectList();
	}

	/**
	 * 底部加载和刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number advances before the request, so the reply lands after the rows already
		// shown; after page 1, two pulls ask for pages 2 and 3.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing first matters: refresh reloads page 1, and without this the handler would
		// append those rows a second time.
		collects.clear();
		mycoolectionAdapter.notifyDataSetChanged();
		refresh();
	}

	public void queryCollectList() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("CURRENT_PAGE", pageIndex);
		params.put("NUM_PER_PAGE", pageSum);
		params.put("TIME_SORT", "DESC");
		NetParam netParam = new NetParam(this, "/communityapi/queryCollectList",
				params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// Both indicators are stopped because the same handler serves header and footer
				// loads.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				// Only return code 1 is handled: detail is parsed as a JSON array of CollectBean
				// through Gson's TypeToken and added to the end of the list.
				case 1:
					ArrayList<CollectBean> temp = JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<CollectBean>>(){}.getType());
					collects.addAll(temp);
					mycoolectionAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}
}
