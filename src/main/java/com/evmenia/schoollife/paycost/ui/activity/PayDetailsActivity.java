/*
 * Shows the user's recharge history as a paged list inside a pull-to-refresh view. Pulling down
 * clears the list and reloads page 1, and pulling up asks for the next page. Each reply is
 * appended to queryLists, the list handed to the adapter, and notifyDataSetChanged redraws it.
 */
package com.evmenia.schoollife.paycost.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.paycost.entity.PayDetailsEntity;
import com.evmenia.schoollife.paycost.ui.adapter.PayDetailsAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值明细列表显示
 */
public class PayDetailsActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView lv;
	private TextView title;// 界面标题
	private int pageIndex = 1;// 设置页码
	private int pageSum = 10;// 每页条数
	private PayDetailsAdapter payDetailsAdapter;
	private PullToRefreshView pulllistview;
	private PullToRefreshView pullToRefreshView;
	private ArrayList<PayDetailsEntity> queryLists = new ArrayList<PayDetailsEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paycost_activity_details);
		init();
	}

	/**
	 * 初始化
	 */

	public void init() {
		pullToRefreshView=(PullToRefreshView)findViewById(R.id.pulllistview);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("充值明细");
		pulllistview = (PullToRefreshView) findViewById(R.id.pulllistview);
		lv = (ListView) findViewById(R.id.lv);
		payDetailsAdapter = new PayDetailsAdapter(this, queryLists);
		lv.setAdapter(payDetailsAdapter);
		setHandler();
		refresh();
	}

	/**
	 * 网络请求
	 */
	public void refresh() {
		// refresh always restarts at page 1 but does not clear queryLists itself, so a caller that
		// reloads must clear the list first, as onHeaderRefresh does.
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		myOrderQueryList();
	}

	// 上拉刷新
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageIndex grows by one per pull-up: after two pulls from a fresh load, the request asks
		// for currentPage 3 with numPerPage 10, and those rows are appended after the rows already
		// shown.
		pageIndex++;
		myOrderQueryList();
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// Clearing before refresh keeps page 1 from being appended after the old rows.
		queryLists.clear();
		payDetailsAdapter.notifyDataSetChanged();
		refresh();
	}
	/**
	 * 查询充值明细
	 */
	public void myOrderQueryList() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("currentPage", pageIndex);
		params.put("numPerPage", pageSum);
		params.put("orderStatus", "2");
		params.put("pay", "2");
		params.put("orderType", "RechargeOrder");
		NetParam netParam = new NetParam(PayDetailsActivity.this,
				"/rechargapi/myOrderQueryList", params, handler,
				1);
		netConnect.addNet(netParam);

	}

	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				// Both indicators are ended here, so whichever pull started the request is closed.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
				
			}

			@Override
			public void handleMsg(int msgId, String jsonStr) {
				switch (msgId) {

				case 1:
					// The reply is parsed as a JSON array of PayDetailsEntity and added to the end
					// of the list, which is how footer pages build up.
					ArrayList<PayDetailsEntity> temp = (ArrayList<PayDetailsEntity>) JsonTool
							.paraseObject(
									jsonStr,
									new TypeToken<ArrayList<PayDetailsEntity>>() {
									}.getType());
					queryLists.addAll(temp);
					payDetailsAdapter.notifyDataSetChanged();
					
					break;
				}
			}
		};
	}
}
