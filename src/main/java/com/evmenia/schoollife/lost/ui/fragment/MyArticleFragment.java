/*
 * Shows a paged, pull-to-refresh list of lost-item posts filtered by a type string, using a
 * LostAdapter over a list the fragment owns. refresh resets to page 1, clears the list and
 * requests data, while a footer pull increments the page and requests the next one. The
 * BaseHandler appends each result with code 1 and ends both refresh indicators. Tapping a row
 * calls sendScanCount and then opens the edit screen or the detail screen, depending on the type.
 */
package com.evmenia.schoollife.lost.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.MyLost;
import com.evmenia.schoollife.lost.ui.activity.AddLostActivity;
import com.evmenia.schoollife.lost.ui.activity.LostDetailActivity;
import com.evmenia.schoollife.lost.ui.adapter.LostAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyArticleFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private BaseHandler handler;
	private String stype = "";
	private View view;
	private PullToRefreshView pullToRefreshView;

	private ListView listView;
	private LostAdapter articleAdapter;
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * The same instance is given to LostAdapter, so addAll and clear here change what the list
	 * shows once notifyDataSetChanged runs.
	 */
	private ArrayList<MyLost> listBeans = new ArrayList<MyLost>();

	public MyArticleFragment() {
	}

	/**
	 * The type is also stored in the arguments bundle, which onCreateView reads back. The
	 * no-argument constructor sets no arguments.
	 */
	public MyArticleFragment(String stype) {
		this.stype = stype;
		Bundle bundle = new Bundle();
		bundle.putString("stype", stype);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		stype = getArguments().getString("stype");
		view = inflater.inflate(R.layout.fragment_mylost_list, container, false);
		// initView must run before refresh, because refresh uses the adapter and pull view it
		// creates.
		initView();
		refresh();
		return view;
	}

	public void initView() {
		listView = (ListView) view.findViewById(R.id.list);
		articleAdapter = new LostAdapter(getActivity(), listBeans);
		listView.setAdapter(articleAdapter);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleFirst() {
				// Both indicators are ended, since either a header or a footer refresh may be in
				// progress.
				super.handleFirst();
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);
				switch (returnCode) {
				// Code 1 carries a JSON array of MyLost. It is appended rather than replacing the
				// list, so footer pages accumulate.
				case 1: {
					ArrayList<MyLost> temp = (ArrayList<MyLost>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<MyLost>>() {

					}.getType());
					listBeans.addAll(temp);
					articleAdapter.notifyDataSetChanged();
				}
					break;
				default:
					break;
				}
			}
		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyLost myArticle = articleAdapter.getItem(position);
				sendScanCount(myArticle.pid);
				Intent intent;
				// Type 2 opens AddLostActivity in edit mode with type 1. Any other type opens
				// LostDetailActivity. Both get the tapped record as a serializable extra.
				if("2".equals(stype)){
					intent = new Intent(getActivity(), AddLostActivity.class);
					//编辑
					intent.putExtra("type",1);
				}else{
					intent = new Intent(getActivity(), LostDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("myArticle", myArticle);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});



	}

	protected void getData() {

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("page", pageIndex);
		params.put("pageSize",pageSum);
		params.put("btype", stype);
		// The token sent is the stored user password from GlobalParams.
		params.put("token", GlobalParams.getUserPassword());

		NetParam netParam = new NetParam(getActivity(),
				"/articleappapi/queryLostInfo", params, handler, 1);
		new NetConnect().addNet(netParam);
	}


	/**
	 * 发送浏览次数
     */
	public void sendScanCount(String pid){

		Map<String, String> param = new HashMap<String, String>();

		param.put("pid", pid);

		// Passes the same handler, with 2 where getData passes 1.
		NetParam netParam = new NetParam(getActivity(),
				"/articleappapi/addBcont",param,handler, 2);

		new NetConnect().addNet(netParam);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// For example, after refresh loads page 1, the first footer pull asks for page 2 with a
		// page size of 10, and the results are appended below.
		pageIndex++;

		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		refresh();
	}

	public void refresh() {
		pageIndex = 1;

		// Clearing the list and notifying the adapter before the request empties the visible list,
		// so page 1 is not appended to old rows.
		listBeans.clear();
		articleAdapter.notifyDataSetChanged();

		pullToRefreshView.onHeaderRefreshBegin();

		getData();
	}

}
