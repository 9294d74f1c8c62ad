/*
 * Shows the sign-in records of one lecture, whose lectId and address arrive as intent extras,
 * together with how many records are loaded. refresh clears the list and asks for page one, and a
 * pull-up asks for the next page. The handler field adds each parsed page to signedBeans and
 * updates the count text. initData then binds a new adapter to that list.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.SignList;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.SignListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 签到列表
 *
 */
public class SignListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private TextView titleText, num ,addres_text;
	private PullToRefreshView pullToRefreshView;
	private SignListAdapter adapter;
	private String lectId;
	private ListView signList;
	private int pageIndex = 1;
	private int pageSum = 10;
	private String loadedCount;
	private String address;

	private ArrayList<SignList> signedBeans = new ArrayList<SignList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_sign_list);
		initView();
	}

	private void initView() {

		lectId = this.getIntent().getStringExtra("lectId");
		address=this.getIntent().getStringExtra("address");
		titleText = (TextView) this.findViewById(R.id.tv_common_title);
		titleText.setText("签到列表");
		pullToRefreshView = (PullToRefreshView) this.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		signList = (ListView) findViewById(R.id.list);
		num=(TextView) findViewById(R.id.num);
		addres_text=(TextView) findViewById(R.id.address);
		addres_text.setText(address);
		refresh();
	}

	public void titlebuttonclick(View v) {
		// Closes the screen only for the left title view; any other id is ignored.
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Each response is appended to the list, and the count shows every loaded row.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * 刷新列表
	 */
	public void refresh() {
		signedBeans.clear();
		// adapter is null until the first response arrives. Once it exists, notifying here hides
		// the old rows while the new request runs.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	/**
	 * 获取列表数据
	 */
	public void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		// Page and size go as strings; pageIndex is 1 after refresh and goes up by one on each
		// pull-up.
		params.put("page", pageIndex+"");
		params.put("pageSize", pageSum+"");
		NetParam netParam = new NetParam(this, "/lectureapi/queryRollcallList", params, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * Set when the instance is created, before onCreate, so the getData call from initView already
	 * has a handler to pass to NetParam.
	 */
	public BaseHandler handler = new BaseHandler(SignListActivity.this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				ArrayList<SignList> temp = (ArrayList<SignList>) JsonTool.paraseObject(detail,
						new TypeToken<ArrayList<SignList>>() {}.getType());
				// loadedCount counts the rows loaded so far, across pages.
				if (pageIndex == 1) {
					// On page one a fresh list replaces the old one, so rows from an earlier load
					// are dropped. pageIndex is read when the response arrives, not when it was
					// requested.
					signedBeans=new ArrayList<SignList>();
				}
				signedBeans.addAll(temp);
				loadedCount=signedBeans.size()+"";
				/**
				 * 设置签到次数
				 */
				num.setText("发起签到共"+loadedCount+"次");
				// Needed after every response, because signedBeans may now be a new object that
				// the previous adapter does not hold.
				initData();
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Ends both pull states, since the same handler serves pull-down and pull-up loads.
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}

	};

	// 填充数据
	private void initData() {
		// Built anew on each response and bound to whichever list signedBeans refers to at that
		// moment.
		adapter = new SignListAdapter(SignListActivity.this, signedBeans);
		signList.setAdapter(adapter);
	}
}
