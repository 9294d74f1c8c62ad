/*
 * Lists the apply records for the workId passed in the "workId" extra and opens
 * LeaveSchoolDetailActivity for a tapped row. onCreate binds views, installs the handler and then
 * queues the apply query, in that order because initData hands the handler field to NetParam. On
 * return code 1, the body is parsed into mApplyInfo, which the adapter receives and the click
 * listener indexes by position.
 */
package com.evmenia.myschool.leaveschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.config.UriConfig;
import com.evmenia.myschool.leaveschool.entity.ApplyInfo;
import com.evmenia.myschool.leaveschool.ui.adapter.ApplayResultAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离校信息列表
 */
public class LeaveSchoolItemActivity extends BaseActivity{
	private ListView listview;
	private ApplayResultAdapter adapter;
	private TextView titile;
	/**
	 * Shared by the adapter and the click listener; a tap position is used directly as an index
	 * into this list.
	 */
	private List<ApplyInfo> mApplyInfo;
	private String workId;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_leave_school_item);
		workId = this.getIntent().getStringExtra("workId");
		initView();
		setHandler();
		initData();
	}
	private void initView() {
		listview = (ListView) findViewById(R.id.lv_applyinfo);
		titile = (TextView)findViewById(R.id.tv_common_title);
		titile.setText("详细查询");
	}
	private void initData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		// token comes from GlobalParams.getUserPassword(); workId is null if the extra was
		// missing.
		params.put("token", GlobalParams.getUserPassword());
		params.put("workId", workId);

		NetParam netParam = new NetParam(this, UriConfig.LeaveSchoolItemQuery,
				params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	@SuppressWarnings("unchecked")
	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {

				// Only code 1 fills the list; other codes leave it without an adapter.
				switch (returnCode) {
				case 1:
					mApplyInfo = (List<ApplyInfo>) JsonTool.paraseObject(
							detail, new TypeToken<List<ApplyInfo>>() {
							}.getType());

					InitListViewData();
					break;
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();

			}

			@Override
			public void handOthers(int returnCode, Object object) {
			}
		};
	}
	private void InitListViewData()
	{
		// A null parse result leaves the list with no adapter and no click listener, but an empty
		// list still gets both.
		if (mApplyInfo != null) {
			adapter = new ApplayResultAdapter(mApplyInfo, this);
			
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new MyOnItemClickListener());
		}
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Position indexes mApplyInfo, the same list handed to the adapter.
			ApplyInfo applyInfo = mApplyInfo.get(position);
			Intent intent = new Intent(LeaveSchoolItemActivity.this,LeaveSchoolDetailActivity.class);
			// The detail screen reads this value under "last_Id" and sends it as its own workId
			// parameter.
			intent.putExtra("last_Id", applyInfo.workId);
			startActivity(intent);
		}
	}
}
