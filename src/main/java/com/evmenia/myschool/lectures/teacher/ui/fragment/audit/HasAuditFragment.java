/*
 * Lists lectures from auditLectList with lectStatus 3 in pages of ten, filtered by the publish
 * time held in AuditActivity.time when the view is made. A pull on the header calls refresh, which
 * resets to page 1, empties the list and refetches. A pull on the footer moves to the next page
 * and appends its rows. handleFirst closes the spinner and ends both pull animations, and
 * handleMsg adds the parsed Manage rows to the list backing HasAuditAdapter. Tapping a row opens
 * AuditDetailActivity for that lecture with state "2".
 */
package com.evmenia.myschool.lectures.teacher.ui.fragment.audit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.Manage;
import com.evmenia.myschool.lectures.teacher.ui.activity.audit.AuditActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.audit.AuditDetailActivity;
import com.evmenia.myschool.lectures.teacher.ui.adapter.audit.HasAuditAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HasAuditFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View view;
	private ListView lv;
	protected NetConnect netConnect = new NetConnect();
	public BaseHandler handler;
	private ProgressDialog mProgressDialog;
	private String lectPublicTime;
	private PullToRefreshView pulllistview;

	/**
	 * 1-based page number sent as "page"; reset by refresh and raised by each footer pull.
	 */
	private int pageIndex = 1;
	/**
	 * Rows requested per page, sent as "pageSize".
	 */
	private int pageSum = 10;

	private ArrayList<Manage> manages = new ArrayList<Manage>();
	private HasAuditAdapter hasAuditAdapter;
	private Manage manage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lecture_has_audit, null);
		init();
		return view;
	}

	public void init() {
		// Read once here, so a later change to AuditActivity.time only applies after the view is
		// recreated.
		lectPublicTime = AuditActivity.time;
		CommonTool.showLog(".HasAudit.lectPublicTime.." + lectPublicTime);

		pulllistview = (PullToRefreshView) view
				.findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		lv = (ListView) view.findViewById(R.id.lv);

		hasAuditAdapter = new HasAuditAdapter(getActivity(), manages);
		lv.setAdapter(hasAuditAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				manage = (Manage) parent.getItemAtPosition(position);
				String lectId = manage.lectId;
				Intent intent = new Intent(getActivity(),
						AuditDetailActivity.class);
				intent.putExtra("lectId", lectId);
				intent.putExtra("state", "2");
				startActivity(intent);
			}
		});

		// Must come before refresh, since the request captures the handler field's value when
		// NetParam is built.
		setHandler();
		refresh();

	}

	/**
	 * 刷新
	 */
	public void refresh() {
		pageIndex = 1;
		manages.clear();
		hasAuditAdapter.notifyDataSetChanged();
		getData();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		auditLectList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after the first load and two footer pulls, the request asks for page 3 with
		// pageSize 10, and its rows go after the 20 already shown.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		manages.clear();
		refresh();
	}

	/***
	 * 获取讲座列表
	 */
	public void auditLectList() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "" + pageIndex);
		params.put("pageSize", "" + pageSum);
		params.put("lectStatus", "3");
		params.put("lectPublicTime", lectPublicTime);
		NetParam netParam = new NetParam(this.getActivity(),
				"/lectureapi/auditLectList", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {
			public void handleFirst() {
				closeProgress();
				// Both completions are called here whichever pull started the request.
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					Type type = new TypeToken<ArrayList<Manage>>() {
					}.getType();
					ArrayList<Manage> temp = (ArrayList<Manage>) JsonTool
							.paraseObject(detail, type);
					// Appends, so rows only leave the list through refresh; a page fetched twice
					// would be shown twice.
					manages.addAll(temp);
					hasAuditAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	protected void showProgress(String msg) {
		// The dialog is created once and reused, so the message from the first call is the one
		// shown afterwards.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this.getActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
			mProgressDialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	protected void closeProgress() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
