/*
 * Shows a paged list of visitors with pull-to-refresh. With intent extra type 1 it lists the
 * visitors of one post, whose id comes from the postId extra; otherwise it lists the user's own
 * visitors. getData picks the endpoint by type, and both replies are parsed into FocusBean lists
 * and appended to the shared focuses list behind the adapter. A header pull empties that list and
 * restarts from page 1, and a footer pull appends the next page. Tapping a row opens InfoActivity
 * for that visitor.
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
import com.evmenia.userself.ui.adapter.community.MyVisitorsAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyVisitorsActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView lv;
	private TextView title;
	private PullToRefreshView pulllistview;
	private MyVisitorsAdapter myvisitorsAdapter;
	private ImageButton ib_bnt;
	private String leng = "10";
	/**
	 * 1-based page sent as CURRENT_PAGE; refresh resets it to 1 and each footer pull adds one.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private String postId;
	private int type;
	/**
	 * Backing list of the adapter; replies only append to it, so onHeaderRefresh empties it before
	 * a reload.
	 */
	private ArrayList<FocusBean> focuses = new ArrayList<FocusBean>();
	private PullToRefreshView pullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myvisitors);
		init();
	}

	public void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// Defaults to 0 when the extra is absent, which selects the own-visitors mode.
		type = getIntent().getIntExtra("type", 0);
		ib_bnt = (ImageButton) findViewById(R.id.ib_bnt);
		title = (TextView) findViewById(R.id.tv_common_title);
		pulllistview = (PullToRefreshView) findViewById(R.id.pulllistview);
		lv = (ListView) findViewById(R.id.lv);
		myvisitorsAdapter = new MyVisitorsAdapter(this, focuses);
		lv.setAdapter(myvisitorsAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				FocusBean focus = (FocusBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(MyVisitorsActivity.this,
						InfoActivity.class);
				intent.putExtra("CARD", focus.card);
				// The field naming the visitor depends on the mode: visitUserId in the
				// post-visitor list, userId otherwise.
				if (type == 1) {
					intent.putExtra("userid", focus.visitUserId);
				} else {
					intent.putExtra("userid", focus.userId);
				}
				startActivity(intent);
			}
		});
		if (type == 1) {
			title.setText("今日访客");
			postId = getIntent().getStringExtra("postId");
		} else {
			title.setText("我的访客");
		}
		// The handler must be set before refresh, since each request is built with the current
		// handler field.
		setHandler();
		refresh();
	}

	public void refresh() {
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		if (type == 1) {
			getTodayVisit();
		} else {
			getfangkeList();
		}
	}

	public void getTodayVisit() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("POSTS_ID", postId);
		param.put("CURRENT_PAGE", pageIndex);
		param.put("NUM_PER_PAGE", pageSum);
		param.put("TIME_SORT", "DESC");
		// The parameters go as a JSON string in the params query value, with keys in HashMap
		// order.
		String str = new JSONObject(param).toString();
		String url = "?params=" + str;
		String path = "/communityapi/queryVisitorListByPostsId" + url;
		NetParam netParam = new NetParam(this, path, handler, 1);
		netConnect.addNet(netParam);
	}

	public void getfangkeList() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("CURRENT_PAGE", pageIndex);
		param.put("NUM_PER_PAGE", pageSum);
		// Unlike getTodayVisit, the map is handed to NetParam instead of being put in the path;
		// reply code 2 routes the result in handleMsg.
		NetParam netParam = new NetParam(this, "/communityapi/queryVisitorList",
				param, handler, 2);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				// Ends both indicators, whichever pull started the request.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void handleMsg(int type, String detail) {
				switch (type) {
				case 1:
					ArrayList<FocusBean> temp = (ArrayList<FocusBean>) JsonTool
							.paraseObject(detail,
									new TypeToken<ArrayList<FocusBean>>() {
									}.getType());
					// Appends rather than replaces, so page 2 follows page 1's ten rows.
					focuses.addAll(temp);
					myvisitorsAdapter.notifyDataSetChanged();
					break;
				case 2:
					ArrayList<FocusBean> temp1 = (ArrayList<FocusBean>) JsonTool
							.paraseObject(detail,
									new TypeToken<ArrayList<FocusBean>>() {
									}.getType());
					focuses.addAll(temp1);
					myvisitorsAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No upper bound is kept; after page 1 the first footer pull asks for page 2.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Cleared here and not in refresh, so both the first load from init and this reload start
		// from an empty list.
		focuses.clear();
		myvisitorsAdapter.notifyDataSetChanged();
		refresh();
	}
}
