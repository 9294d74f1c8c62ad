/*
 * Lists the handling steps for the current user and opens a detail screen for a tapped row.
 * onCreateView inflates the list and binds an adapter to the handleInfos field. It then builds the
 * response handler and sends the token request with request code 1 while a spinner shows. For code
 * 1, handleMsg parses the detail string into HandleInfo objects, refills the same list the adapter
 * holds and asks the adapter to redraw. Tapping a row passes that row's workId to
 * StatisticsDetailedActivity.
 */
package com.evmenia.myschool.cslgleaveschool.ui.fragment;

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
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgleaveschool.entity.HandleInfo;
import com.evmenia.myschool.cslgleaveschool.ui.activity.StatisticsDetailedActivity;
import com.evmenia.myschool.cslgleaveschool.ui.adapter.LeaveSchoolHandleInfoAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatusFragment extends Fragment {
	/**
	 * Shared with the adapter by reference, so it is refilled in place rather than replaced.
	 */
	private ArrayList<HandleInfo> handleInfos = new ArrayList<HandleInfo>();
	private ListView listview;
	private ProgressDialog mProgressDialog;
	public BaseHandler handler;
	protected NetConnect netConnect = new NetConnect();
	private LeaveSchoolHandleInfoAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.cslgleaveschool_fragment_statut_leaveschool, null);
		listview = (ListView) view.findViewById(R.id.lv);
		adapter = new LeaveSchoolHandleInfoAdapter(getActivity(), handleInfos);
		listview.setAdapter(adapter);
		// A row opens its statement (对账单明细); the row's 详细 opens the step's details.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), StatisticsDetailedActivity.class);
				// position indexes handleInfos directly, and the row's workId travels under the
				// extra key last_Id.
				intent.putExtra("last_Id", handleInfos.get(position).workId);
				startActivity(intent);
			}
		});
		// The handler must exist before the request, since NetParam receives the field's value
		// when it is built.
		setHandler();
		querLeavingInfoDetail();
		
		return view;
	}

	public void querLeavingInfoDetail() {
		showProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(getActivity(),
				"/school-leaving-api/querLeavingInfoDetail", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleFirst() {
				// Dismisses the spinner opened by querLeavingInfoDetail.
				StatusFragment.this.closeProgress();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// detail is parsed as a JSON array, and the TypeToken keeps HandleInfo as the
					// element type.
					ArrayList<HandleInfo> temp = (ArrayList<HandleInfo>) JsonTool
							.paraseObject(
									detail,
									new TypeToken<ArrayList<HandleInfo>>() {
									}.getType());
					// Clearing before adding replaces earlier results instead of appending to
					// them; for example, 3 rows followed by a 2-row reply leaves 2 rows.
					handleInfos.clear();
					handleInfos.addAll(temp);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	protected void showProgress(String msg) {
		// Built once and reused, so later calls keep the first message.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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
			// Any exception from dismiss is printed and ignored.
			if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
