/*
 * Shows a paged list of associations from /communityapi/associationList, ordered by an ORDER_TYPE
 * and ORDER_SORT pair. Both the sort popup and the first-responsible menu change that pair and
 * call refresh, which empties listBeans, resets to page 1 and sends a request. Handler code 1
 * appends each returned page to listBeans, which backs the adapter. The plateId read from the
 * intent is not sent with the list query; it is only passed on to the detail screen together with
 * the tapped row's assnId.
 */
package com.evmenia.community.ui.fragment.organizations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.R;
import com.evmenia.community.entity.organizations.OrganizationListBean;
import com.evmenia.community.ui.activity.organizations.OrganizationDetailActivity;
import com.evmenia.community.ui.adapter.organization.OrganizationListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AllOrganizationFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, CommonPopControl.OnDismiss {

	private View view;
	private ListView list;
	private PullToRefreshView pullToRefreshView;
	private OrganizationListAdapter adapter;// 列表适配器
	private BaseHandler handler;// 网络请求响应handler
	private LinearLayout sortLayout;// 排序显示布局
	private TextView sortTv;// 排序显示控件
	private LinearLayout firstLayout;// 我是第一负责人显示布局
	private TextView firstTv;// 我是第一负责人显示控件
	private int pageIndex = 1;// 查询页码
	private int pageSum = 10;// 每页记录数
	private ArrayList<OrganizationListBean> listBeans = new ArrayList<OrganizationListBean>();// 列表数据集合
	private CommonPopControl control;// 排序弹窗控制类
	private final String[] texts = { "默认排序", "热度从高到低", "热度从低到高" };// 排序显示控件显示文本
	private int orderType = 3;// 查询排序参数：排序类型
	/**
	 * The default order here uses ORDER_SORT 2, and the default sort option in the popup sets the
	 * same pair.
	 */
	private int orderSort = 2;// 查询排序参数：排序方式
	private String plateId;// 板块ID

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_organization, null);
		// plateId is read before init so it is ready when the item click listener forwards it.
		plateId = getActivity().getIntent().getStringExtra("plateId");
		init();
		refresh();
		return view;
	}

	/**
	 * 初始化
	 */
	public void init() {
		list = (ListView) view.findViewById(R.id.list);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);// 下拉，下拉控件
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		sortLayout = (LinearLayout) view.findViewById(R.id.sortLayout);// 菜单-排序
		firstLayout = (LinearLayout) view.findViewById(R.id.firstLayout);// 菜单-我是第一负责人
		sortTv = (TextView) view.findViewById(R.id.sortTv);
		firstTv = (TextView) view.findViewById(R.id.firstTv);
		control = new CommonPopControl(getActivity(), this);// 初始化弹窗
		control.bindLayout(texts, new CommonPopControl.OnItemClickLis() {
			@Override
			public void onItemClick(int position) {
				sortTv.setText(texts[position]);
				switch (position) {
				// Maps the popup index to the query pair: index 0 gives 3/2, index 1 gives 1/1 and
				// index 2 gives 1/2; any other index keeps the current pair.
				case 0:
					orderType = 3;
					orderSort = 2;
					break;
				case 1:
					orderType = 1;
					orderSort = 1;
					break;
				case 2:
					orderType = 1;
					orderSort = 2;
					break;
				}
				refresh();
				control.dismiss();
			}
		});
		list = (ListView) view.findViewById(R.id.list);
		adapter = new OrganizationListAdapter(getActivity(), listBeans);
		list.setAdapter(adapter);
		setListener();
		setHandler();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.sortLayout) {
					control.showAsDropDown(sortTv);
					sortTv.setTextColor(0xff169aff);
					firstTv.setTextColor(0xff000000);
				} else if (v.getId() == R.id.firstLayout) {
					// This menu sets its own pair, 2/1, and reloads straight away without opening
					// a popup; sortTv keeps its last label, and picking a sort option later
					// overwrites this pair.
					orderType = 2;
					orderSort = 1;
					firstTv.setTextColor(0xff169aff);
					sortTv.setTextColor(0xff000000);
					refresh();
				}
			}
		};
		sortLayout.setOnClickListener(listener);
		firstLayout.setOnClickListener(listener);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OrganizationDetailActivity.class);
				// The detail screen gets the row's assnId and the plateId this fragment was opened
				// with.
				intent.putExtra("assnId", listBeans.get(position).assnId);
				intent.putExtra("plateId", plateId);
				startActivity(intent);
				CommonTool.showLog("onItemClick");
			}
		});
	}

	/**
	 * 设置网络请求响应handler
	 */
	private void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// The page is parsed into a list of OrganizationListBean and added after the
					// existing rows.
					ArrayList<OrganizationListBean> temp = (ArrayList<OrganizationListBean>) JsonTool.paraseObject(
							detail, new TypeToken<ArrayList<OrganizationListBean>>() {
							}.getType());
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
					break;
				}
			}

			@Override
			public void handleFirst() {
				// Both pull indicators are stopped on every response.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page; the result is appended by handler case 1.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Resets to page 1 with the current order pair, so every change of order starts from an
		// empty list.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	/**
	 * 根据当前页面查询参数查询数据
	 */
	public void getData() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", GlobalParams.getUserPassword());
		param.put("CURRENT_PAGE", pageIndex);
		param.put("NUM_PER_PAGE", pageSum);
		param.put("ORDER_TYPE", orderType);
		param.put("ORDER_SORT", orderSort);
		// The parameters are sent as one JSON string after ?params=, for example a JSON object
		// with CURRENT_PAGE 1, NUM_PER_PAGE 10, ORDER_TYPE 3 and ORDER_SORT 2 on first load.
		String str = new JSONObject(param).toString();
		String params = "?params=" + str;
		NetParam netParam = new NetParam(getActivity(), "/communityapi/associationList" + params, handler, 1);
		// A new NetConnect is made for each request.
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	/**
	 * Required by the popup callback; the menu colours are left unchanged when the popup closes.
	 */
	@Override
	public void onDismiss() {
	}
}
