/*
 * Shows a card's top-up records for a chosen year as a paged list with pull-to-refresh. A spinner
 * of six years drives loading: each selection rebuilds the response handler and restarts from page
 * one. Header pulls reset pageIndex to 1 and footer pulls advance it, and both go through getData
 * into one request whose page number and year come from shared fields. The handler closes the
 * progress dialog and both refresh animations, then either replaces or extends the consumptions
 * list that the adapter renders.
 */
package com.evmenia.myschool.cslgecard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.Consume;
import com.evmenia.myschool.cslgecard.ui.adapter.TopRecordAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值记录页
 */
public class TopRecordActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	 private ListView lv;
	 private PullToRefreshView pulllistview;
	 private TopRecordAdapter topRecordAdapter;
	 private Spinner spinner;
	 /**
	  * One-based page number sent as currentPage; the handler also checks it to choose between
	  * replacing and appending.
	  */
	 private int pageIndex=1;
	 /**
	  * Records requested per page, sent as numPerPage.
	  */
	 private int pageSum=10;
	 
	 /**
	  * The adapter holds this same list, so changes made here show up after notifyDataSetChanged.
	  */
	 private ArrayList<Consume> consumptions=new ArrayList<Consume>();

	 private String card,item;//卡号，所选年份
	//下拉框数据
		private ArrayAdapter<String> adapterSpYear;
		private ArrayList<String> dataYear = new ArrayList<String>();	
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cslgecard_activity_top_record);
		init();
	}
	public void init(){
		// Card number from the launching intent, sent as the account parameter.
		card=getIntent().getStringExtra("card");
        ((TextView) findViewById(R.id.tv_common_title)).setText("充值记录");  //标题设置
		pulllistview=(PullToRefreshView) findViewById(R.id.pulllistview);
		pulllistview.setOnHeaderRefreshListener(this);
        pulllistview.setOnFooterRefreshListener(this);
        topRecordAdapter=new TopRecordAdapter(this, consumptions);
        lv=(ListView) findViewById(R.id.lv);
		lv.setAdapter(topRecordAdapter);
		//下拉框设置
		spinner = (Spinner) findViewById(R.id.spinner);
	    Calendar cal = Calendar.getInstance();  
		// With i running from 5 down to 0, the current year comes first and the five earlier years
		// follow; for year Y the list is Y, Y-1, ..., Y-5.
		for (int i = 5; i >=0; i--) {
			dataYear.add(String.valueOf(cal.get(Calendar.YEAR)-5+i));
		}  
		adapterSpYear = new ArrayAdapter<String>(this, R.layout.cslgecard_spinner_item, dataYear);
		adapterSpYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterSpYear);
		// Index 0 is the current year, so that is the starting filter.
		spinner.setSelection(0);
		item = (String) spinner.getSelectedItem();
		//下拉框监听
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
			            public void onItemSelected(AdapterView<?> parent, View view,  
			                    int position, long id) {  
			            	//获取当前选项
			            	item = (String) spinner.getSelectedItem();
			            	// The handler is built here so it exists before refresh sends the
			            	// request that carries it.
			            	setHandler();
			        		refresh();
			            }  
			            public void onNothingSelected(AdapterView<?> parent) {  
			            }  
			        });  
	}
	public void refresh(){
		pageIndex=1;
		getData();
	}
	/**
	 * 该方法统一调用以便于改变页面加载数据时候的调用该方法
	 */
	public void getData(){
		queryTodayConsumption();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page; the handler then appends because pageIndex is no longer 1.
		pageIndex++;
		getData();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	/**
	 * 查询所选年份的充值记录
	 */
	public void queryTodayConsumption(){
		showProgress("正在获取数据...");
		 Map<String,Object> map =new HashMap<String,Object>();
		 map.put("token", GlobalParams.getUserPassword());
		 map.put("currentPage", pageIndex);
		 map.put("numPerPage",pageSum);
		 map.put("account",card);
		 // The year string becomes a whole-year range, for example Y0101 to Y1231.
		 map.put("startTime", item.toString()+"0101");
		 map.put("endTime", item.toString()+"1231");
		 map.put("trancode", "13");
		 // The request carries the handler field, so setHandler must have run before this call.
		 NetParam netParam=new NetParam(this,"/csustyktapi/queryAccHisConsubDzzfBrows", map, handler,1);
		 netConnect.addNet(netParam);
	}
	
	public void setHandler(){
	     handler=new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// Both pull animations are ended because the request may have come from either end
				// of the list.
				closeProgress();
				pulllistview.onFooterRefreshComplete();
				pulllistview.onHeaderRefreshComplete();
			}
			
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// detail is parsed as a JSON array of Consume records.
					ArrayList<Consume> temp=(ArrayList<Consume>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<Consume>>(){}.getType());
					// The first page replaces the whole list; later pages are added after the
					// records already shown.
					if(pageIndex==1) consumptions.clear();
					consumptions.addAll(temp);
					topRecordAdapter.notifyDataSetChanged();
				
					break;

				default:
					break;
				}
			}
		};
	}

}
