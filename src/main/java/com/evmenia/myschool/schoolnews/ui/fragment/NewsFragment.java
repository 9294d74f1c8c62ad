/*
 * Shows a paged list of news items from the queryNewsInfo endpoint in a ListView inside a
 * PullToRefreshView. onCreateView binds the adapter to schoolnews, builds the handler and loads
 * page 1. Header pulls clear and reload from page 1, and footer pulls request the page after the
 * items already held. Each reply with code 1 is parsed and appended to the shared list, and
 * tapping an item opens its detail page in WebViewActivity.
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

public class NewsFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ListView news_lv = null;
	private NewListAdapter newAdapter = null;
	/**
	 * 1-based page sent with the next request; set to 1 by newsrefresh and derived from the list
	 * size on footer pulls.
	 */
	private int Newspage = 1;
	/**
	 * Items per page, sent to the server and used to work out the next page number.
	 */
	private int length = 10;
	private PullToRefreshView ptrlvNewsInfo;

	private BaseHandler handler;
	/**
	 * The adapter reads this same list, so items are appended in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<News> schoolnews = new ArrayList<News>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.newsreferch_news, null);
		ptrlvNewsInfo = (PullToRefreshView) view.findViewById(R.id.pull_news);
		ptrlvNewsInfo.setOnFooterRefreshListener(this);
		ptrlvNewsInfo.setOnHeaderRefreshListener(this);
		news_lv = (ListView) view.findViewById(R.id.pull_lv_news);
		// The list field survives view rebuilds, so earlier items are dropped before the new
		// adapter is bound.
		schoolnews.clear();
		newAdapter = new NewListAdapter(getActivity(), schoolnews);
		news_lv.setAdapter(newAdapter);
		// Must come before newsrefresh, since getNews passes handler into NetParam.
		setHandler();
		newsrefresh();
		news_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item id is placed in a JSON params query on the detail URL, passed with a
				// title to WebViewActivity.
				News news = (News) parent.getItemAtPosition(position);
				Intent newsInfo = new Intent(getActivity(),
						WebViewActivity.class);
				newsInfo.putExtra("title", "新闻动态");
				newsInfo.putExtra("url",
						"http://app.school.example:8891/magus/appapi/queryNewsByID?params={\"id\":\""
								+ news.id + "\"}");
				startActivity(newsInfo);
			}
		});
		return view;
	}

	/**
	 * Resets the page, starts the header indicator and fetches page 1; onHeaderRefresh clears the
	 * list before calling this.
	 */
	public void newsrefresh() {
		Newspage = 1;
		ptrlvNewsInfo.onHeaderRefreshBegin();
		getNews();
	}

	private void getNews() {
		// Untyped map, so page and length go in as Integer values while the token is whatever
		// GlobalParams returns.
		Map params = new HashMap();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", this.Newspage);
		params.put("length", this.length);

		NetParam netParam = new NetParam(getActivity(),
				UriConfig.SchoolNews_news, params, handler, 1);

		NetConnect connect = new NetConnect();
		connect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {
			// Ends both indicators because a request can come from either the header or the
			// footer.
			@Override
			public void handleFirst() {
				ptrlvNewsInfo.onHeaderRefreshComplete();
				ptrlvNewsInfo.onFooterRefreshComplete();
			}

			// Code 1 parses detail as a JSON array of News and appends it; any other code leaves
			// the list unchanged.
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					Log.e("Text", "22222222222222222222222222" + detail);
					ArrayList<News> alist = (ArrayList<News>) JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<News>>() {
							}.getType());
					schoolnews.addAll(alist);
					newAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Next page is ceiling(size / length) + 1, for example 20 items give (20+9)/10+1 = 3 and
		// an empty list gives 1.
		this.Newspage = (schoolnews.size() + length - 1) / length + 1;
		getNews();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Emptying and notifying first clears the screen, so page 1 is not added after the old
		// rows.
		schoolnews.clear();
		newAdapter.notifyDataSetChanged();
		newsrefresh();
	}

}
