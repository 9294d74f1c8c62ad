/*
 * Shows a paged list of water orders fetched from the server, with pull-down to reload and pull-up
 * to load the next page. onCreateView binds the views, then refresh() resets to page 1 and calls
 * getData(). getData() posts the token, page and length, and on success appends the rows to
 * listBeans, the same list the adapter draws from. pageIndex and listBeans are shared by refresh,
 * onFooterRefresh and the response handler.
 */
package com.evmenia.schoollife.water.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.water.entity.WaterInfo;
import com.evmenia.schoollife.water.ui.adapter.WaterAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaterOrderFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	// 返回按钮
	private LinearLayout back;
	// 列表对象
	private ListView listView;
	// 适配器
	private WaterAdapter waterAdapter;
	// bean集合对象
	private ArrayList<WaterInfo> listBeans = new ArrayList<WaterInfo>();
	// 刷新
	private PullToRefreshView pullToRefreshView;
	// 当前页数
	private int pageIndex = 1;
	// 标题
	private TextView title;
	// 每页条数
	private int pageSum = 10;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_waterorder_list, container, false);
		setUpView(view);
		// setUpView must run first, because refresh() uses waterAdapter and pullToRefreshView, and
		// both stay null until setUpView assigns them.
		refresh();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * view控件设置
	 *
	 * @param view
	 */
	private void setUpView(View view) {
		listView = (ListView) view.findViewById(R.id.list);
		waterAdapter = new WaterAdapter(getActivity(), listBeans);
		listView.setAdapter(waterAdapter);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		back = (LinearLayout) view.findViewById(R.id.common_back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The target activity is looked up by the key "uikey_main"; if UiTool returns
				// null, the click does nothing.
				Class<?> descClass = UiTool.getUiClass(getActivity(), "uikey_main");
				if (descClass != null) {
					Intent intent = new Intent(getActivity(), descClass);
					startActivity(intent);
				}
			}
		});

		title = (TextView) view.findViewById(R.id.tv_common_title);
		title.setText("订单列表");
	}

	/**
	 * 获取数据
	 */
	protected void getData() {
		// 2.1填写业务参数(post)
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// page starts at 1 and grows by one on each footer pull, so the second pull after a
		// refresh sends page 3 with length 10.
		params.put("page", pageIndex);
		params.put("length", pageSum);
		// 2.2创建网络参数
		NetParam netParam = new NetParam(getActivity(), "/waterapi/queryWaterInfoList", params, new BaseHandler(getActivity()) {
			@Override
			public void handleFirst() {
				super.handleFirst();
				// Both the header and the footer indicators are closed here, whichever gesture
				// started the request.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);
				switch (returnCode) {
					case 1: { // 成功
						ArrayList<WaterInfo> temp = (ArrayList<WaterInfo>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<WaterInfo>>() {
						}.getType());
						// Rows are appended rather than replaced, so earlier pages stay above the
						// new ones, and a reload depends on refresh() clearing the list first.
						listBeans.addAll(temp);
						waterAdapter.notifyDataSetChanged();
						break;
					}

					// Any return code other than 1 leaves the list and the adapter untouched.
					default: {
						break;
					}
				}
			}
		}, 1);
		// 4.发送请求
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * 列表界面刷新
	 */
	public void refresh() {
		pageIndex = 1;
		// Clearing and notifying at once removes the old rows from the screen before the page-1
		// response arrives, so new results are not appended to stale data.
		listBeans.clear();
		waterAdapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
}
