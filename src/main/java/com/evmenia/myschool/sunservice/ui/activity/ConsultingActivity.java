/*
 * Lists processed petitions page by page inside a pull-to-refresh view. refresh empties listBeans,
 * resets pageIndex to 1 and calls getData. Pulling up increments pageIndex and calls getData,
 * which requests that page and appends the parsed Approve list to listBeans, the same list the
 * adapter displays. Tapping a row opens ShowApproveActivity with the record's approveID and
 * receptNum.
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
import com.evmenia.myschool.sunservice.config.UriConfig;
import com.evmenia.myschool.sunservice.entity.Approve;
import com.evmenia.myschool.sunservice.ui.adapter.ConsultingListviewAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConsultingActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	/**
	 * One-based page number sent as page; refresh resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Page size, sent as length.
	 */
	private int pageSum = 10;
	private ConsultingListviewAdapter newAdapter = null;
	/**
	 * Shared with the adapter by reference; getData appends to it and refresh clears it, and each
	 * is followed by notifyDataSetChanged.
	 */
	private ArrayList<Approve> listBeans = new ArrayList<Approve>();
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity_sunservices_consulting);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.list);
		newAdapter = new ConsultingListviewAdapter(this, listBeans);
		// The adapter must be set before refresh, because refresh calls
		// newAdapter.notifyDataSetChanged.
		listView.setAdapter(newAdapter);
		//如果数据是默认的，需要进行一次自动刷新
		refresh();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Approve  approve =(Approve) parent.getItemAtPosition(position);
				Intent  intent = new Intent(ConsultingActivity.this, ShowApproveActivity.class);
				intent.putExtra("id", approve.approveID);
				intent.putExtra("receptNum", approve.receptNum);
				ConsultingActivity.this.startActivity(intent);
			}
		});
		
	}
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    	//加载下一页数据
    	pageIndex++;
            getData();
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    	//刷新数据
        refresh();
    }
	
	public void refresh()
	{
		listBeans.clear();
		// Clearing and notifying first keeps old rows off the screen while page 1 loads.
		newAdapter.notifyDataSetChanged();
		pageIndex = 1;
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
	}
	/**
	 * 1、是否受理：值为0表示受理，值为1表示不受理 2、请求是否评论：值为0表示已经评论，值为1表示未评论
	 * */
	public void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		// Every request uses type "0".
		map.put("type", "0");
		map.put("page", pageIndex);// 页码
		map.put("length", pageSum);
		String json = new JSONObject(map).toString();
		String params = "?params=" + json;
		NetParam netParam = new NetParam(this,
				UriConfig.QUERY_ALREADY_DEAL_APPROVE + params,
				new BaseHandler(ConsultingActivity.this) {
					@Override
					public void handleFirst() {
						super.handleFirst();
						// Both indicators are ended because the same request serves both the
						// header refresh and the footer load.
						pullToRefreshView.onFooterRefreshComplete();
						pullToRefreshView.onHeaderRefreshComplete();
					}
					@Override
					public void handleMsg(int returnCode, String detail) {
						super.handleMsg(returnCode, detail);
						ArrayList<Approve> temp = (ArrayList<Approve>) JsonTool.paraseObject(detail,new TypeToken<ArrayList<Approve>>() {}.getType());
						// Appends rather than replaces, so pages accumulate until a refresh clears
						// the list.
						listBeans.addAll(temp);
						newAdapter.notifyDataSetChanged();
					}
				}, 1);
		netConnect.addNet(netParam);
	}
}
