/*
 * Shows a paged list of dynamic items from the queryDynamicInfo endpoint in a ListView wrapped by
 * a PullToRefreshView. onCreateView builds the adapter over schooldynamic, creates the response
 * handler and requests page 1. Pulling the header clears the list and reloads page 1, and pulling
 * the footer requests the next page worked out from the current list size. Each successful
 * response appends its parsed items to the shared list and refreshes the adapter, and tapping an
 * item opens its detail page in WebViewActivity.
 */
package com.evmenia.myschool.schoolnews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.config.UriConfig;
import com.evmenia.myschool.schoolnews.entity.News;
import com.evmenia.myschool.schoolnews.ui.adapter.NewListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynamicFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView dynamic_lv = null;
	private NewListAdapter dynamicAdapter = null;
	/**
	 * 1-based page number sent with the next request; reset to 1 on refresh and recomputed on each
	 * footer pull.
	 */
	private int dynamicpage = 1;
	/**
	 * Page size, sent as length and used to work out the next page.
	 */
	private int length = 10;
	private PullToRefreshView ptrlvdynamicInfo;

	private BaseHandler handler;
	/**
	 * Backing list shared with the adapter; responses append to it in place, so it must not be
	 * swapped for a new list.
	 */
	private ArrayList<News> schooldynamic = new ArrayList<News>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.newsreferch_dynamic, null);
		ptrlvdynamicInfo = (PullToRefreshView) view
				.findViewById(R.id.pull_dynamic);
		dynamic_lv = (ListView) view.findViewById(R.id.pull_lv_dynamic);

		ptrlvdynamicInfo.setOnHeaderRefreshListener(this);
		ptrlvdynamicInfo.setOnFooterRefreshListener(this);
		// The list field outlives the view, so items from an earlier onCreateView are dropped
		// before the new adapter is built.
		schooldynamic.clear();
		dynamicAdapter = new NewListAdapter(getActivity(), schooldynamic);
		dynamic_lv.setAdapter(dynamicAdapter);
		// The handler must exist before newsrefresh, because getNews passes it to NetParam.
		setHandler();
		newsrefresh();

		dynamic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds a detail URL whose params query holds the item id as JSON, and hands it
				// with a title to WebViewActivity.
				News dynamic = (News) parent.getItemAtPosition(position);
				Intent dynamicInfo = new Intent(getActivity(),
						WebViewActivity.class);
				dynamicInfo.putExtra("title", "新闻动态");
				dynamicInfo
						.putExtra(
								"url",
								"http://app.school.example:8891/magus/appapi/queryDynamicByID?params={\"id\":\""
										+ dynamic.id + "\"}");
				startActivity(dynamicInfo);
			}
		});

		return view;

	}

	/** 刷新列表数据 */
	public void newsrefresh() {
		// Starts the header indicator and asks for page 1; the caller clears the list first so the
		// page is not appended to old items.
		dynamicpage = 1;
		ptrlvdynamicInfo.onHeaderRefreshBegin();
		getNews();
	}

	/** 获取列表数据 */
	private void getNews() {
		// Sends token, page and length as strings; the reply comes back through handler.handleMsg.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "" + this.dynamicpage);
		params.put("length", "" + this.length);

		NetParam netParam = new NetParam(getActivity(),
				UriConfig.SchoolNews_dynamic, params, handler, 1);

		NetConnect connect = new NetConnect();
		connect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			// Return code 1 parses detail as a JSON array of News and appends it to the list; any
			// other code changes nothing.
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					Log.e("Text", "22222222222222222222222222" + detail);
					ArrayList<News> alist = (ArrayList<News>) JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<News>>() {
							}.getType());
					schooldynamic.addAll(alist);
					dynamicAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			// Ends both refresh indicators, since a request can start from either a header or a
			// footer pull.
			public void handleFirst() {
				ptrlvdynamicInfo.onHeaderRefreshComplete();
				ptrlvdynamicInfo.onFooterRefreshComplete();
			}
		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Ceiling of size over length, plus one: 0 items gives page 1, 10 gives 2, and 15 gives
		// (15+9)/10+1 = 3.
		this.dynamicpage = (schooldynamic.size() + length - 1) / length + 1;
		getNews();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing and notifying before the request empties the list at once, so the new page 1 is
		// not appended after the old items.
		schooldynamic.clear();
		dynamicAdapter.notifyDataSetChanged();
		newsrefresh();
	}

}
