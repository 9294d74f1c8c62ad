/*
 * Shows a paged list of second-hand goods filtered by the name and category held in
 * ClasssActivity's static fields, sorted by price descending with no send-time sort. initViews
 * wires the pull-to-refresh view, the adapter and row clicks, then builds the handler and loads
 * page one. A header pull empties the list and reloads from page one, while a footer pull fetches
 * the next page. Each request goes through querySecondHandGoodsList with request code 1, and the
 * handler appends the parsed rows to goodslists, which the adapter displays. Tapping a row opens
 * GoodsdetailsActivity with that row's goodsId.
 */
package com.evmenia.schoollife.trading.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.evmenia.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.Goodslist;
import com.evmenia.schoollife.trading.ui.adapter.AllGoodsAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PriceGoodsActivity extends BaseActivity implements OnHeaderRefreshListener,OnFooterRefreshListener {
	/**
	 * Backing list shared with allGoodsAdapter. It is mutated in place and never reassigned, so
	 * the adapter only shows changes after notifyDataSetChanged.
	 */
	private ArrayList<Goodslist> goodslists=new ArrayList<Goodslist>();
	private Goodslist goodslist;
	private AllGoodsAdapter allGoodsAdapter;
	private ListView lv;//显示全部商品
	private PullToRefreshView pullToRefreshView;
	/**
	 * 1-based page number sent as CURRENT_PAGE. refresh resets it to 1 and each footer pull raises
	 * it by one.
	 */
	private int pageIndex = 1;
	private int pageSum=10;
	private String GOODS_NAME,DICT_DATA_ID,PRICE_SORT,SEND_TIME_SORT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setContentView(R.layout.trading_allgoods);
		initViews();
	}

	/**
	 * 
	 * 初始化数据
	 */
	public void initViews() {
	
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		lv = (ListView) findViewById(R.id.lv);

		allGoodsAdapter=new AllGoodsAdapter(PriceGoodsActivity.this, goodslists);
		lv.setAdapter(allGoodsAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				goodslist = (Goodslist) parent
						.getItemAtPosition(position);
				String  goodsid=goodslist.goodsId;
				Intent intent = new Intent(PriceGoodsActivity.this,GoodsdetailsActivity.class);

				intent.putExtra("goodsid",goodsid);//传值到下一个页面
				startActivity(intent);
				Log.e("id", goodsid);

			}

		});

		// The filters are read once here. A later change to ClasssActivity.name or dictDataId is not
		// seen by this screen until initViews runs again.
		GOODS_NAME = ClasssActivity.name;
		DICT_DATA_ID = ClasssActivity.dictDataId;
		// Price sort is set and send-time sort is left empty, the reverse of TimeGoodsActivity.
		PRICE_SORT = "DESC";
		SEND_TIME_SORT = "";

		// setHandler must run before refresh, because querySecondHandGoodsList hands the current
		// handler field to NetParam when it builds the request.
		setHandler();
		refresh();
	}

	/**
	 * 从第一页重新加载
	 */
	public void refresh() {
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		querySecondHandGoodsList();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after the first load pageIndex is 1. One footer pull sends CURRENT_PAGE 2 with
		// NUM_PER_PAGE 10, and the handler appends those rows after page one's.
		pageIndex++;
		getData();

	}

	/**
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list must be emptied here because the handler only appends. Without this, a reload
		// would show page one's rows twice.
		goodslists.clear();
		allGoodsAdapter.notifyDataSetChanged();
		refresh();
	}

	/**
	 * 查询二手物品信息
	 */
	public void querySecondHandGoodsList() {
		showProgress();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("DICT_DATA_ID", DICT_DATA_ID);
		params.put("GOODS_NAME", GOODS_NAME);
		params.put("PRICE_SORT", PRICE_SORT);
		params.put("SEND_TIME_SORT", SEND_TIME_SORT);
		params.put("CURRENT_PAGE",pageIndex);
		params.put("NUM_PER_PAGE",pageSum);
		NetParam netParam = new NetParam(PriceGoodsActivity.this, "/sendhandapi/querySecondHandGoodsList",
				params, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 重写handler 处理联网相关信息
	 *
	 * @method setHandler
	 */
	public void setHandler() {
		handler = new BaseHandler(PriceGoodsActivity.this) {

			@Override
			public void handleFirst() {
				closeProgress();
				// Both pull animations are ended because one handler serves header and footer
				// requests alike.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// Code 1 matches the request code passed to NetParam in
					// querySecondHandGoodsList. Any other code is ignored.
					ArrayList<Goodslist> temp=(ArrayList<Goodslist>) JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<Goodslist>>() {

							}.getType());
					goodslists.addAll(temp);
					allGoodsAdapter.notifyDataSetChanged();//刷新适配器

					break;

				default:
					break;
				}
			}
		};
	}
}
