/*
 * Shows a list of common questions. onCreateView wires a ListView to CommonProblemAdapter over the
 * fragment's own list, then queryQuestInfo posts the token to /aboutUserCherk/queryQuestInfo while
 * a progress dialog is shown. When the reply arrives, the handler closes the dialog, parses the
 * JSON into CommonProblemBean objects, swaps them into that same list and notifies the adapter.
 * Tapping a row opens ProblemDetails with that question's QuestId.
 */
package com.evmenia.userself.ui.activity.feedback.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.ui.activity.feedback.ProblemDetails;
import com.evmenia.userself.ui.activity.feedback.bean.CommonProblemBean;
import com.evmenia.userself.ui.adapter.feedback.CommonProblemAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名: 我的意见/建议   -- 常见问题的页面
 * 包：com.evmenia.userself.ui.activity.feedback.fragment.CommonProblemFragment
 * 
 */


public class CommonProblemFragment extends BaseFragments {

	
	private View view;
	private ListView lv_CommonProblem;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * The adapter is built over this instance, so it is changed in place rather than replaced;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<CommonProblemBean> list=new ArrayList<>();
	private CommonProblemAdapter commonProblemAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_commonproblem, null);
		
		lv_CommonProblem=(ListView) view.findViewById(R.id.lv_CommonProblem);
		
		commonProblemAdapter=new CommonProblemAdapter(getActivity(),list);
		lv_CommonProblem.setAdapter(commonProblemAdapter);
		
		lv_CommonProblem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getActivity(), ProblemDetails.class);
				// position indexes list directly, which matches the rows because the adapter shows
				// this same list.
				intent.putExtra("QuestId", list.get(position).getQuestId());
				startActivity(intent);
			}
		});
		
		// Runs each time the view is created, so coming back after the view was destroyed reloads
		// the list.
		queryQuestInfo(  );//获取常见问题列表的网络请求
		
		return view;
	}
	
	/**
	 * 获取常见问题列表的网络请求
	 */
	public void queryQuestInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// The previous dialog is passed in and the returned one is kept, so handleFirst closes the
		// dialog that is actually showing.
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
		NetParam netParam = new NetParam(getActivity(),
				"/aboutUserCherk/queryQuestInfo", params, new BaseHandler(
						getActivity()) {

					@Override
					public void handleFirst() {
						UiTool.closeProgress(mProgressDialog);
					}

					@Override
					public void handleMsg(int statusCode, String json) {
						super.handleMsg(statusCode, json);
						ArrayList<CommonProblemBean> temp = (ArrayList<CommonProblemBean>) JsonTool
								.paraseObject(json,
										new TypeToken<ArrayList<CommonProblemBean>>() {
										}.getType());
						// Results replace whatever the list held before.
						list.clear();
						list.addAll(temp);
						commonProblemAdapter.notifyDataSetChanged();
					}

				}, 1);
		new NetConnect().addNet(netParam);
	}

}
