/*
 * Shows the comments left on one lecture as a paged list with pull-down and pull-up refresh. The
 * lecture id comes from the static ManageDetailActivity.lectId when the view is built. Each
 * request posts the page number and a page size of 10 to /lectureapi/selectLectRemark. The handler
 * appends the parsed Comment objects to the list that backs the adapter. Pulling down clears the
 * list and restarts at page 1, while pulling up asks for the next page. A spinner dialog opens
 * with each request, and handleFirst closes it and ends both pull indicators.
 */
package com.evmenia.myschool.lectures.teacher.ui.fragment.manage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.Comment;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.ManageDetailActivity;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.CommentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManageCommentFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView pulllistview;
	private ListView lv;
	private CommentAdapter commentAdapter;
	
	private ProgressDialog mProgressDialog;
	protected NetConnect netConnect = new NetConnect();
	public BaseHandler handler;
	private String lectId;
	private View view;
	
	/**
	 * One-based page number sent as "page": refresh resets it to 1, and each pull-up raises it, so
	 * the first pull-up after a load sends page=2.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * The adapter is built over this same list object, so it is only cleared and appended in
	 * place; assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<Comment> comments = new ArrayList<Comment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lecture_comment, null);
		init();
		return view;
	}
	
	public void init() {
		
		// Read once here, so ManageDetailActivity.lectId must be set before this view is created
		// or the request carries a null lectId.
		lectId = ManageDetailActivity.lectId;
		
		pulllistview = (PullToRefreshView) view.findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		

		lv = (ListView) view.findViewById(R.id.lv);
		commentAdapter = new CommentAdapter(getActivity(), comments);
		lv.setAdapter(commentAdapter);
		
		// The handler must exist before refresh runs, because selectLectRemark hands the current
		// handler field to NetParam.
		setHandler();
		refresh();
	}
	
	public void refresh() {
		pageIndex = 1;
		comments.clear();
		// Notifying right after the clear empties the visible list at once instead of keeping
		// stale rows until the response arrives.
		commentAdapter.notifyDataSetChanged();
		getData();
	}
	
	public void getData() {
		selectLectRemark();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		comments.clear();
		refresh();
	}
	
	public void selectLectRemark() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", pageIndex + "");
		params.put("pageSize", pageSum + "");
		params.put("lectId", lectId);
		NetParam netParam = new NetParam(getActivity(), "/lectureapi/selectLectRemark", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	public void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleFirst() {
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// Parses detail as a JSON array of Comment and appends it, so pages pile up in
					// request order; other return codes leave the list as it was.
					ArrayList<Comment> temp = (ArrayList<Comment>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<Comment>>() {
					}.getType());
					comments.addAll(temp);
					commentAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			};
		};
	}
	
	protected void showProgress(String msg) {
		// The dialog is created once and its message is set only then, so later calls with a
		// different msg still show the first text.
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
		// Dismiss errors are printed, not thrown, so a failed dismiss cannot break the handler
		// that called it.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
