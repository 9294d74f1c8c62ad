/*
 * Lists the consumption records of the card passed in as the "card" extra, ten per page, with
 * pull-down to reload and pull-up to load the next page. refresh resets to page 1, and getData
 * sends the request with the current pageIndex. The shared handler adds each reply to
 * consumptions, which the adapter displays. The query row opens DetailsActivity to search the same
 * card by date.
 */
package com.evmenia.myschool.cslgecard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.Consume;
import com.evmenia.myschool.cslgecard.ui.adapter.ConsumeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConsumeQueryActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	private PullToRefreshView pulllistview;
	private LinearLayout query;
	private ListView lv;
	private String card;
	/**
	 * The 1-based page to request next; refresh resets it and each footer pull raises it by one.
	 */
	private int pageIndex = 1;
	/**
	 * Records per page, sent as numPerPage.
	 */
	private int pageSum = 10;
	private ArrayList<Consume> consumptions = new ArrayList<Consume>();
	private ConsumeAdapter consumeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cslgecard_activity_consume_query);
		init();
	}

	public void init() {
		card = getIntent().getStringExtra("card");
		((TextView) findViewById(R.id.tv_common_title)).setText("消费查询");
		lv = (ListView) findViewById(R.id.lv);
		pulllistview = (PullToRefreshView) findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		query = (LinearLayout) findViewById(R.id.query);
		query.setOnClickListener(this);
		consumeAdapter = new ConsumeAdapter(ConsumeQueryActivity.this,
				consumptions);
		lv.setAdapter(consumeAdapter);
		setHandler();
		// setHandler has to come first because the request passes the handler field into NetParam.
		refresh();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.query) {
			Intent intent = new Intent(ConsumeQueryActivity.this,
					DetailsActivity.class);
			intent.putExtra("card", card);
			startActivity(intent);
		}
	}

	public void refresh() {
		pageIndex = 1;
		// Starts the header refresh indicator; handleFirst ends it together with the progress
		// dialog.
		pulllistview.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		queryTodayConsumption();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with pages 1 and 2 shown, a pull-up requests page 3, and its records are added
		// below the others.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is emptied at once, so the old records disappear while the reload runs.
		consumptions.clear();
		consumeAdapter.notifyDataSetChanged();
		refresh();
	}

	public void queryTodayConsumption() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("currentPage", pageIndex);
		params.put("numPerPage", pageSum);
		params.put("account", card);
		// A fixed transaction code sent with every query; DetailsActivity sends the same value.
		params.put("trancode", "15");
		NetParam netParam = new NetParam(this,
				"/csustyktapi/queryTodayConsumption", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// Both pull indicators are closed because either a header or a footer pull may
				// have sent the request.
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int what, String msg) {

				switch (what) {
				case 1:
					ArrayList<Consume> temp = (ArrayList<Consume>) JsonTool
							.paraseObject(msg,
									new TypeToken<ArrayList<Consume>>() {
									}.getType());
					// The first page replaces the list; later pages are added after the records
					// already shown.
					if (pageIndex == 1) consumptions.clear();
					consumptions.addAll(temp);
					consumeAdapter.notifyDataSetChanged();
					break;
				default:
					break;

				}

			}

		};
	}
}
