/*
 * Shows a paged list of driving schools with pull-down refresh and pull-up loading. refresh
 * empties the list and requests page 1. Each pull-up raises pageIndex and requests the next page.
 * The reply handler appends each page to listBeans and redraws the list. Tapping a row opens
 * DriverSchoolDetailActivity with that school's id.
 */
package com.evmenia.schoollife.driverschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.driverschool.config.UriConfig;
import com.evmenia.schoollife.driverschool.entity.DriverSchoolListBean;
import com.evmenia.schoollife.driverschool.ui.adapter.DriverSchoolListAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**驾校列表*/
public class DriverSchoolListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private ListView listView;
	/**
	 * pageIndex counts from 1; pageSum is the page size, sent as numPerPage.
	 */
	private int pageIndex=1,pageSum=10;
	private DriverSchoolListAdapter adapter;
	private ArrayList<DriverSchoolListBean> listBeans=new ArrayList<>();
	private PullToRefreshView pullToRefreshView;
	private TextView titleTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverschool_list);
		Fresco.initialize(this);
		init();
		refresh();
	}
	
	public void init(){
		pullToRefreshView=(PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		titleTv=(TextView) findViewById(R.id.tv_common_title);
		titleTv.setText("驾校");
		
		listView=(ListView) findViewById(R.id.listView);
		adapter=new DriverSchoolListAdapter(this, listBeans);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent=new Intent(DriverSchoolListActivity.this, DriverSchoolDetailActivity.class);
				// This ListView has no header view, so position indexes listBeans directly.
				intent.putExtra("schoolId", listBeans.get(position).schoolId);
				startActivity(intent);
			}
		});
		
		handler=new BaseHandler(this) {
			
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// Pages are appended rather than replacing earlier ones. With 10 items per
					// page, the list grows to 10, 20 and then 30 rows as pages 1, 2 and 3 arrive;
					// only refresh empties it.
					ArrayList<DriverSchoolListBean> temp=(ArrayList<DriverSchoolListBean>) JsonTool.paraseObject(detail,new TypeToken<ArrayList<DriverSchoolListBean>>() {}.getType());
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
			@Override
			public void handleFirst() {
				closeProgress();
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
			}
			// For example, if the pull-up for page 3 fails, pageIndex drops back to 2, and the
			// next pull-up raises it to 3 again.
			@Override
			public void handleError() {
				// The page that failed is asked for again by the next pull-up.
				pageIndex--;
			}
		};
	}
	
	public void getData(){
		Map<String, Object> params=new HashMap<>();
		params.put("currentPage", pageIndex);
		params.put("numPerPage", pageSum);
		
		// The page arguments travel as one JSON object in the params query parameter, such as
		// params={"currentPage":2,"numPerPage":10}.
		String str=new JSONObject(params).toString();
		String uri=UriConfig.QueryDriverList+"?params="+str;
		NetParam netParam=new NetParam(DriverSchoolListActivity.this, uri, handler, 1);
		netConnect.addNet(netParam);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	public void refresh(){
		// The adapter is notified right after clearing, so old rows disappear before page 1
		// arrives. pageIndex goes back to 1, so a later pull-up asks for page 2.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pageIndex=1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
}
