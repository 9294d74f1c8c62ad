/*
 * Loads one lecture's description and image list with a single request and shows them in a
 * scrollable text view and a grid. init binds the views, creates the handler and then calls
 * selectLectDetail, which empties the grid and queues the request with code 1. Both handler
 * callbacks switch on that code: handOthers writes lectDesc into the text view, and handleMsg
 * replaces manageImgs with the parsed images.
 */
package com.evmenia.myschool.lectures.student.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.ui.activity.StudentLectureDetailActivity;
import com.evmenia.myschool.lectures.teacher.config.UriConfig;
import com.evmenia.myschool.lectures.teacher.entity.manage.ManageImg;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.ManageDetailAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureDetailFragment extends Fragment {
	private View view;
	private TextView content;
	private GridView gridview;
	private LinearLayout ll_apply;
	private LinearLayout ll_query;

	private ManageDetailAdapter manageDetailAdapter;
	public BaseHandler handler;
	protected NetConnect netConnect = new NetConnect();

	private ProgressDialog mProgressDialog;

	/**
	 * Backs the grid adapter and is only changed in place, with each change followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<ManageImg> manageImgs = new ArrayList<ManageImg>();
	private String lectId;  //讲座id

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lecture_detail, null);
		init();
		return view;
	}

	public void init() {
		// Taken once from the hosting activity's static field when the view is created.
		lectId = StudentLectureDetailActivity.lectId;
		content = (TextView) view.findViewById(R.id.content);
		gridview = (GridView) view.findViewById(R.id.gridview);
		manageDetailAdapter = new ManageDetailAdapter(getActivity(), manageImgs);
		gridview.setAdapter(manageDetailAdapter);

		
		// Lets a long description scroll inside the text view itself.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
	
		// Placed before selectLectDetail because NetParam takes the handler field's value at the
		// moment it is built.
		setHandler();
		selectLectDetail();
	}
	/**
	 * 获取讲座信息详情
	 */
	public void selectLectDetail(){
		// Emptied up front so the old images disappear while the request is pending.
		manageImgs.clear();
		manageDetailAdapter.notifyDataSetChanged();
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		params.put("lectPictType", "1");
		NetParam netParam = new NetParam(getActivity(),
				UriConfig.SELCT_LECT_DETAIL, params, handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	public void setHandler() {
		handler = new BaseHandler(getActivity(), false) {
			
			@Override
			public void handleFirst() {
				closeProgress();
			
			}

			@Override
			public void handOthers(int returnCode, Object object) {
				switch (returnCode) {
				case 1:
					try {
						JSONObject json = new JSONObject(object.toString());
						String lectDesc=json.getString("lectDesc");
						// An empty lectDesc blanks the view. A missing key throws JSONException,
						// which is only logged and leaves the previous text in place.
						if (!TextUtils.isEmpty(lectDesc)) {
							content.setText(lectDesc);
						} else {
							content.setText("");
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
					// Cleared again here so a repeated load replaces the images instead of adding
					// to them.
					manageImgs.clear();
					ArrayList<ManageImg> temp = (ArrayList<ManageImg>) JsonTool
							.paraseObject(
									detail,
									new TypeToken<ArrayList<ManageImg>>() {
									}.getType());
					manageImgs.addAll(temp);
					manageDetailAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	protected void showProgress(String msg) {
		// Created on the first call and reused afterward, so the message is fixed then. Back can
		// cancel it, but outside touches cannot.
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
			// Any exception from dismiss is caught and logged, so closing never throws into the
			// handler.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
