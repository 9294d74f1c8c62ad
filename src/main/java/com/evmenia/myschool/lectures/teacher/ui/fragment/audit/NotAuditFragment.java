/*
 * Lists lectures from auditLectList with lectStatus 2, ten per page, for the publish time read
 * from AuditActivity.time in init. refresh restarts at page 1 with an empty list, and
 * onHeaderRefresh calls it. onFooterRefresh requests the next page so its rows are appended.
 * handleFirst closes the spinner and finishes both pull gestures, and handleMsg parses the reply
 * into Manage rows that feed NotAuditAdapter. A tap opens AuditDetailActivity with the row's
 * lectId and state "1".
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
import com.evmenia.myschool.lectures.teacher.ui.adapter.audit.NotAuditAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotAuditFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View view;
	private ListView lv;
	protected NetConnect netConnect = new NetConnect();
	public BaseHandler handler;
	private ProgressDialog mProgressDialog;
	/**
	 * Taken from the static AuditActivity.time once in init and sent unchanged with every page
	 * request.
	 */
	private String lectPublicTime;

	private PullToRefreshView pulllistview;

	/**
	 * Next page to fetch, starting at 1; the footer pull raises it before the request is sent.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;

	private Manage manage;
	private ArrayList<Manage> manages = new ArrayList<Manage>();
	private NotAuditAdapter notAuditAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lecture_not_audit, null);
		init();
		return view;
	}

	public void init() {
		lectPublicTime = AuditActivity.time;
		CommonTool.showLog(".NotAudit.lectPublicTime.." + lectPublicTime);

		pulllistview = (PullToRefreshView) view
				.findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		lv = (ListView) view.findViewById(R.id.lv);

		notAuditAdapter = new NotAuditAdapter(getActivity(), manages);
		lv.setAdapter(notAuditAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// manage keeps the last tapped row; only its lectId is passed on to the detail
				// screen.
				manage = (Manage) parent.getItemAtPosition(position);
				String lectId = manage.lectId;
				Intent intent = new Intent(getActivity(),
						AuditDetailActivity.class);
				intent.putExtra("lectId", lectId);
				intent.putExtra("state", "1");
				startActivity(intent);
			}
		});

		// setHandler has to precede refresh, because NetParam stores whatever handler holds at
		// that moment.
		setHandler();
		refresh();

	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Example: after three footer pulls pageIndex is 4; a header pull sets it back to 1, and
		// the next reply fills an empty list.
		pageIndex = 1;
		manages.clear();
		notAuditAdapter.notifyDataSetChanged();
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
		// Runs before every page request, but showProgress only calls show when the dialog is not
		// already visible, so overlapping requests share one dialog.
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "" + pageIndex);
		params.put("pageSize", "" + pageSum);
		params.put("lectStatus", "2");
		params.put("lectPublicTime", lectPublicTime);
		NetParam netParam = new NetParam(this.getActivity(),
				"/lectureapi/auditLectList", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {
			public void handleFirst() {
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			public void handleMsg(int returnCode, String detail) {
				// Only return code 1 is handled; any other code leaves the list unchanged.
				switch (returnCode) {
				case 1:
					Type type = new TypeToken<ArrayList<Manage>>() {
					}.getType();
					ArrayList<Manage> temp = (ArrayList<Manage>) JsonTool
							.paraseObject(detail, type);
					// Each reply is added at the end of manages, in the order the replies arrive.
					manages.addAll(temp);
					notAuditAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	protected void showProgress(String msg) {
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
			// Exceptions from dismiss are printed and dropped, not rethrown.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
