/*
 * Lists suggestion-type approve records from queryAlreadyDealApprove in a pull-to-refresh list,
 * ten per page, and opens ShowApproveActivity for a tapped row. refresh clears listBeans, resets
 * pageIndex to 1 and fetches. A footer pull increments pageIndex and fetches, so each parsed page
 * is appended to the same list the adapter draws. The response handler closes both refresh
 * indicators, then appends the page and notifies the adapter.
 */
package com.evmenia.myschool.sunservice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.sunservice.entity.Approve;
import com.evmenia.myschool.sunservice.ui.adapter.ApproveListviewAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SuggestActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private int pageIndex = 1;
	private int pageSum = 10;
	private PullToRefreshView pullToRefreshView;
	private ArrayList<Approve> listBeans = new ArrayList<Approve>();
	private ListView listView;
	private ApproveListviewAdapter newAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏自带标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sunservices_suggestting);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.list);
		// The adapter shares listBeans, so changes to it appear on screen only after
		// notifyDataSetChanged.
		newAdapter = new ApproveListviewAdapter(this, listBeans);
		listView.setAdapter(newAdapter);
		refresh();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Approve approve = (Approve) parent.getItemAtPosition(position);
				Intent intent = new Intent(SuggestActivity.this, ShowApproveActivity.class);
				// The extra keys must match what ShowApproveActivity.init reads.
				intent.putExtra("id", approve.approveID);
				intent.putExtra("receptNum", approve.receptNum);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With pageSum at 10, the first footer pull after a refresh asks for page 2, which holds
		// rows 11 to 20.
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	public void refresh() {
		listBeans.clear();
		// Notifying right after clearing empties the screen while the fresh page loads. The header
		// indicator is started by hand because refresh is also called from onCreate, not only from
		// a pull.
		newAdapter.notifyDataSetChanged();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// type 0咨询 1建议 2投诉 3表扬
		params.put("token", GlobalParams.getUserPassword());
		// Fixed to "1", so this screen only asks for that one type.
		params.put("type", "1");
		params.put("page", pageIndex);
		params.put("length", pageSum);
		String paramsJson = new JSONObject(params).toString();
		String ops = "?params=" + paramsJson;
		NetParam np = new NetParam(this, "/appapi/queryAlreadyDealApprove" + ops, new BaseHandler(this) {
			@Override
			public void handleFirst() {
				super.handleFirst();
				// The same handler serves both pull directions, so both indicators are closed.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void handleMsg(int statusCode, String json) {
				super.handleMsg(statusCode, json);
				ArrayList<Approve> temp = (ArrayList<Approve>) JsonTool.paraseObject(
						json, new TypeToken<ArrayList<Approve>>() {
						}.getType());
				listBeans.addAll(temp);
				newAdapter.notifyDataSetChanged();
			}
		}, 1);
		netConnect.addNet(np);
	}

}
