/*
 * Shows the paged comment list for one lecture and lets the student post a new comment. init wires
 * the views, creates the response handler and loads page 1. Header pulls reload from page 1 and
 * footer pulls request the next page, both through selectLectRemark with request code 1, whose
 * parsed rows are appended to the shared comments list behind the adapter. Posting goes through
 * addlectRemark with request code 2, and a successful reply reloads the list and clears the input
 * box.
 */
package com.evmenia.myschool.lectures.student.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.ui.activity.StudentLectureDetailActivity;
import com.evmenia.myschool.lectures.student.ui.adapter.LectureContentAdapter;
import com.evmenia.myschool.lectures.teacher.config.UriConfig;
import com.evmenia.myschool.lectures.teacher.entity.manage.Comment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureContectFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	private View view;

	private PullToRefreshView pulllistview;
	private ListView lv;
	private EditText comment;
	private TextView bt_submit;

	private LectureContentAdapter adapter;
	public BaseHandler handler;
	private ProgressDialog mProgressDialog;
	protected NetConnect netConnect = new NetConnect();
	private String lectId; // 讲座id
	private String scomment;// 评论内容

	/**
	 * Page number sent as "page". Only refresh resets it to 1, and each footer pull adds one.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as pageSize on every list request. After two footer pulls the request carries page=3
	 * and pageSize=10.
	 */
	private int pageSum = 10;
	/**
	 * The adapter holds this same list, so it is changed in place and each change is followed by
	 * notifyDataSetChanged instead of replacing the list.
	 */
	private ArrayList<Comment> comments = new ArrayList<Comment>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lecture_content, null);
		init();
		return view;
	}

	public void init() {
		// Read once from the hosting activity's static field, so later changes to that field are
		// not seen here.
		lectId=StudentLectureDetailActivity.lectId;

		pulllistview = (PullToRefreshView) view.findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
		pulllistview.setOnFooterRefreshListener(this);
		lv = (ListView) view.findViewById(R.id.lv);
		comment = (EditText) view.findViewById(R.id.comment);
		bt_submit = (TextView) view.findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		adapter = new LectureContentAdapter(getActivity(), comments);
		
		lv.setAdapter(adapter);

		// Must come before refresh(), because the NetParam built there takes the handler field's
		// current value, and that value would be null before this call.
		setHandler();
		// 默认获取第一页数据
		refresh();
	}

	// 刷新
	public void refresh() {
		// The response only appends, so the list is emptied before the fetch to make page 1
		// replace what was shown rather than extend it.
		pageIndex = 1;
		comments.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	// 获取数据
	public void getData() {
		selectLectRemark();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No upper bound is checked, so a page past the end just appends whatever rows its
		// response parses to.
		pageIndex++;
		getData();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		comments.clear();
		refresh();
	}

	/**
	 * 查询讲座评论及回复列表
	 */
	public void selectLectRemark() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", pageIndex + "");
		params.put("pageSize", pageSum + "");
		params.put("lectId", lectId);
		NetParam netParam = new NetParam(getActivity(),
				UriConfig.SELECT_LECT_REMARK, params, handler, 1);
		netConnect.addNet(netParam);
	}
	/**
	 * 添加评论
	 */
	public void addlectRemark(String content) {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		params.put("lectRemarkContent", content);
		params.put("lectRemarkedCard", "");
		params.put("lectRemarkedId", "");
		params.put("lectRemarkedName", "");
		NetParam netParam = new NetParam(getActivity(),
				"/lectureapi/addlectRemark", params, handler, 2);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleFirst() {
				// Stops the dialog and both the header and footer indicators, so either kind of
				// pull is released by the same callback.
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}

			@Override
			public void handOthers(int returnCode, Object object) {
				switch (returnCode) {
				case 2:
					try {
						JSONObject jsonObject = new JSONObject(
								object.toString());
						String isSuccess = jsonObject.getString("isSuccess");
						String message = jsonObject.getString("message");
						// Only the exact string true counts as success. A missing key throws
						// JSONException, which is logged and leaves the list and the input
						// unchanged.
						if ("true".equals(isSuccess)) {
							UiTool.showToast(getActivity(), message.toString());
							// The list is reloaded from the first page.
							refresh();
							comment.setText("");
						} else {
							UiTool.showToast(getActivity(), message.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<Comment> temp = (ArrayList<Comment>) JsonTool
							.paraseObject(
									detail,
									new TypeToken<ArrayList<Comment>>() {
									}.getType());
					// Appended, not replaced: refresh has already emptied the list for page 1,
					// while footer pulls add to earlier pages.
					comments.addAll(temp);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	protected void showProgress(String msg) {
		// The dialog is built once and reused, so msg takes effect only on the first call. Back
		// cancels it, but touches outside it do not.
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
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Read before the id check. Because trim runs first, whitespace-only input counts as
		// empty, and the literal text null is rejected too.
		scomment = comment.getText().toString().trim();
		if (i == R.id.bt_submit) {
			if ("null".equals(scomment) || TextUtils.isEmpty(scomment)) {
				UiTool.showToast(getActivity(), "请输入评论内容");
			} else {
				addlectRemark(scomment.toString());
				//隐藏输入法
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
			}
		}
	}
}
