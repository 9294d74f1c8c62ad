/*
 * Lists the reader's borrowed books page by page in a pull-to-refresh ListView, ten rows per
 * request, and opens BookDetailActivity for a tapped row. Pulling the header clears the list and
 * reloads page 1, while pulling the footer requests the next page. Each refresh installs a new
 * BaseHandler, and a handler ignores replies once it is no longer the current one, so a late reply
 * to an earlier request cannot append to a list that has been reset. A reply with code 1 is parsed
 * as a JSON array of BookBean and appended to listBeans, which the adapter shares.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.fragment;

import android.app.ProgressDialog;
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
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.BookBean;
import com.evmenia.myschool.cslgbookborrowing.ui.activity.BookDetailActivity;
import com.evmenia.myschool.cslgbookborrowing.ui.adapter.BookListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 已借图书的fragment
 */
public class BorrowFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView listView;

	private PullToRefreshView pullToRefreshView;

	/**
	 * One-based page number sent as currentPage: refresh resets it to 1 and each footer page that
	 * brings rows adds 1.
	 */
	private int pageIndex = 1;

	/**
	 * Rows requested per page, sent as numPerPage.
	 */
	private int pageSum = 10;

	/**
	 * Shared with BookListAdapter, so every change needs notifyDataSetChanged before it shows.
	 */
	private ArrayList<BookBean> listBeans = new ArrayList<BookBean>();

	private BookListAdapter adapter;

	private View view;

	private BookBean bookBean;

	public BaseHandler handler;

	protected NetConnect netConnect = new NetConnect();

	private ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.cslgbook_fragment_borrow_list, container, false);
		initView();     // 初始化界面空间
		return view;
	}

	private void initView() {

		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) view.findViewById(R.id.list);
		adapter = new BookListAdapter(getActivity(), listBeans);
		// 设置适配器
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast requires BookListAdapter.getItem to return the BookBean for that
				// position.
				bookBean = (BookBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), BookDetailActivity.class);
				intent.putExtra("bookbean", bookBean);
				intent.putExtra("tstm", bookBean.tstm);
				startActivity(intent);
			}
		});

		// The handler must exist before the first request is sent; refresh then replaces it again.
		setHandler();
		refresh();

	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Resets paging and empties the shared list before the request, so stale rows are not
		// shown while it runs.
		pageIndex = 1;
		listBeans.clear();
		adapter.notifyDataSetChanged();
		// A fresh handler makes replies to any earlier request still in flight fail the identity
		// check and be dropped.
		setHandler();
		getData();
	}

	public void getData() {
		queryMyLibraryBorrowInfo();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the next page, for example page 3 after pages 1 and 2 with 10 rows each. The
		// index moves up only when a reply brings rows.
		pageIndex++;
		getData();
		// The raised value is already boxed into the request map, so restoring the field here does
		// not change the page that was asked for.
		pageIndex--;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		listBeans.clear();
		refresh();
	}

	/**
	 * 获取我的图书馆借阅信息
	 * */
	public void queryMyLibraryBorrowInfo() {
		showProgress("正在获取数据...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// pageIndex is boxed into the map at this point, so later changes to the field do not
		// alter this request.
		params.put("currentPage", pageIndex);
		params.put("numPerPage", pageSum);
		NetParam netParam = new NetParam(getActivity(),
				"/csust-libraryapi/queryMyLibraryBorrowInfo", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleFirst() {
				// A reply for a replaced handler returns early, leaving the spinner and pull
				// animations to the current handler.
				if (BorrowFragment.this.handler != this) {
					return;
				}
				closeProgress();
				// Both pull states are ended because the reply does not say whether the header or
				// the footer started it.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				if (BorrowFragment.this.handler != this) {
					return;
				}
				switch (returnCode) {
				case 1:
					ArrayList<BookBean> temp = (ArrayList<BookBean>) JsonTool
							.paraseObject(detail,
									new TypeToken<ArrayList<BookBean>>() {
									}.getType());
					// On page 1 the list is still empty, so pageIndex stays 1; a later page with
					// rows, for example currentPage 2, moves it from 1 to 2. An empty page leaves
					// it unchanged, so the next footer pull asks for the same page again.
					if (!listBeans.isEmpty() && temp != null && !temp.isEmpty()) {
						pageIndex++;
					}
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();// 数据改变，刷新界面
					break;

				default:
					break;
				}
			}

		};
	}

	protected void showProgress(String msg) {
		// Built once per fragment and reused, with its message fixed at the first call.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	protected void closeProgress() {
		// Dismiss errors are only logged.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
