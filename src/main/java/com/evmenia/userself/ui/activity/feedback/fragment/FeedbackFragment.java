/*
 * Shows the user's own feedback. onCreateView binds a ListView to MyFeedbackAdapter over the
 * fragment's list, wires the add button to PostFeedBackActivity and row taps to MyFeedbackDetails,
 * then calls queryMyQuest. That request sends the token to /aboutUserCherk/queryMyQuest while a
 * progress dialog is shown. On reply the handler closes the dialog, parses the JSON into
 * MyFeedbackbean objects, replaces the list's contents and notifies the adapter.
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
import android.widget.RelativeLayout;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.ui.activity.feedback.MyFeedbackDetails;
import com.evmenia.userself.ui.activity.feedback.PostFeedBackActivity;
import com.evmenia.userself.ui.activity.feedback.bean.MyFeedbackbean;
import com.evmenia.userself.ui.adapter.feedback.MyFeedbackAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名: 我的意见/建议   -- 我的反馈的页面
 * 包：com.evmenia.userself.ui.activity.feedback.fragment.FeedbackFragment
 * 
 */


public class FeedbackFragment extends BaseFragments {

	
	private View view;
	private ListView lv_CommonProblems;
	private RelativeLayout re_addfeed;
	private ProgressDialog mProgressDialog;
	
	/**
	 * This is the same instance the adapter is built on, so updates must clear and refill it
	 * rather than assign a new list.
	 */
	private List<MyFeedbackbean> list=new ArrayList<>();
	private MyFeedbackAdapter myFeedbackAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		view=inflater.inflate(R.layout.fragment_feedback, null);
		
		lv_CommonProblems=(ListView) view.findViewById(R.id.lv_CommonProblems);
		myFeedbackAdapter=new MyFeedbackAdapter(getActivity(),list);
		lv_CommonProblems.setAdapter(myFeedbackAdapter);
		
		re_addfeed=(RelativeLayout) view.findViewById(R.id.re_addfeed);
		// Only opens the post screen. This fragment calls queryMyQuest only from onCreateView, so
		// a new post does not appear until the view is created again.
		re_addfeed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), PostFeedBackActivity.class);
				startActivity(intent);
				
			}
		});
		
		
		lv_CommonProblems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int i, long position) {
				
				Intent inttent = new Intent(getActivity(), MyFeedbackDetails.class);
				// Passes the bean's id as the "id" extra that MyFeedbackDetails is opened with.
				inttent.putExtra("id",list.get(i).getId() );
				startActivity(inttent);
				
			}
		});
		
		
		
		queryMyQuest(  );//调用我的反馈列表的网络请求
		
		return view;
	}
	
	/**
	 * 请求我的反馈列表的请求
	 */
	public void queryMyQuest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// Keeps the dialog returned by showProgress so that handleFirst closes that same one.
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
		NetParam netParam = new NetParam(getActivity(),
				"/aboutUserCherk/queryMyQuest", params, new BaseHandler(
						getActivity()) {

					@Override
					public void handleFirst() {
						UiTool.closeProgress(mProgressDialog);
					}

					@Override
					public void handleMsg(int statusCode, String json) {
						super.handleMsg(statusCode, json);
						ArrayList<MyFeedbackbean> temp = (ArrayList<MyFeedbackbean>) JsonTool
								.paraseObject(json,
										new TypeToken<ArrayList<MyFeedbackbean>>() {
										}.getType());
						
						// Results replace the current rows in the same list instance.
						list.clear();
						list.addAll(temp);
						myFeedbackAdapter.notifyDataSetChanged();
					}

				}, 1);
		new NetConnect().addNet(netParam);
	}

}
