/*
 * Lists the handling steps of the leave-school application and opens a detail screen for a tapped
 * step. onCreateView binds the ListView, builds the handler and sends the summary query. A reply
 * with return code 1 arrives in handleMsg, whose detail text is parsed as a JSON array of
 * HandleInfo. InitListview then wraps that list in a LeaveSchoolHandleInfoAdapter and attaches the
 * click listener. The listener starts LeaveSchoolItemActivity with the tapped entry's workId and
 * handleName.
 */
package com.evmenia.myschool.leaveschool.ui.fragment;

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
import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.entity.ExamineInfo;
import com.evmenia.myschool.leaveschool.entity.HandleInfo;
import com.evmenia.myschool.leaveschool.ui.activity.LeaveSchoolItemActivity;
import com.evmenia.myschool.leaveschool.ui.adapter.LeaveSchoolHandleInfoAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusFragment extends Fragment {

	/**
	 * Shared by the adapter and the click listener, so both index the same entries by position.
	 */
	private List<HandleInfo> mHandleInfo;
	private LeaveSchoolHandleInfoAdapter adapter;
	private ListView listview;
	private ExamineInfo mExamineInfo;
	private BaseHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_statut_leaveschool, null);
		listview = (ListView) view.findViewById(R.id.lv_lsitview);
		// setHandler must run before initData, since the NetParam takes the handler field's value
		// when it is built.
		setHandler();

		initData();
		return view;
	}

	private void initListner() {

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position matches a list index because the adapter was built over this same
				// list.
				HandleInfo handleInfo = mHandleInfo.get(position);
				Intent intent = new Intent(getActivity(),
						LeaveSchoolItemActivity.class);
				intent.putExtra("workId", handleInfo.workId);
				intent.putExtra("handleName", handleInfo.handleName);

				startActivity(intent);

			}
		});
	}

	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(getActivity(),
				"/lxxt/querySummarilyInfo", params, handler, 1);
		new NetConnect().addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					mHandleInfo = (List<HandleInfo>) JsonTool.paraseObject(detail,
							new TypeToken<List<HandleInfo>>() {
							}.getType());
					InitListview();
					break;

				default:
					break;
				}
			}

			@Override
			public void handleFirst() {

			}

			@Override
			public void handOthers(int returnCode, Object object) {

			}
		};
	}

	protected void InitListview() {

		// When mExamineInfo is set, its own handle list replaces the one parsed from the response.
		if (mExamineInfo != null) {
			mHandleInfo = mExamineInfo.mHandleInfo;
		}
		// If no list is available, the adapter field keeps its earlier value, which is null on the
		// first reply, and setAdapter receives that.
		if (mHandleInfo != null) {
			adapter = new LeaveSchoolHandleInfoAdapter(mHandleInfo,
					getActivity());
		}
		listview.setAdapter(adapter);
		// Set after the list is known, so mHandleInfo is filled whenever a row can be tapped; a
		// later call replaces the earlier listener.
		initListner();
	}
}
