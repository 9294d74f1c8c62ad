/*
 * Lists notices fetched page by page from the server, with a search dialog that sets title,
 * document number and date filters. search serves both as the dialog's callback and as the
 * internal loader. It stores the filters and page in fields, then posts one request with handler
 * attached. refresh restarts at page 1 and empties the list first, while a footer pull requests
 * the next page with the stored filters. The handler replaces the list for page 1 and appends for
 * later pages. Tapping a row opens its infoPathHtmlUrl in WebViewActivity.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.OACommonBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.NotificationAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener,OADialog.SearchInterface{
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private NotificationAdapter adapter;
	private int pageIndex = 1;
	private int pageSum = 10;
	private ArrayList<OACommonBean> listBeans = new ArrayList<OACommonBean>();
	private String title="";
	/**
	 * search sends this fixed value with every query; it is not one of the search parameters.
	 */
	private String fileType="通知公告";
	private String docnum="";
	private String startTime="";
	private String endTime="";
	private ImageView rightBtn;
	private OADialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgoaoffice_activity_notification);
		initView();
		refresh();
	}
	
	public void initView(){
		// Created once and reused on each tap of the right view.
		dialog = new OADialog(this,R.style.dialog);
		((TextView) findViewById(R.id.tv_common_title)).setText("通知公告");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        
		listView = (ListView) findViewById(R.id.notifacationList);
		adapter = new NotificationAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);
		
		LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_fdj));
		// The right view is registered for clicks here, and onClick opens the search dialog from
		// it.
		rightView.setOnClickListener(this);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		// Example: after page 1, pageIndex becomes 2 and the stored filters are queried again.
		// This method does not end the footer animation; the handler's handleFirst calls
		// onFooterRefreshComplete.
		search(title,docnum,startTime,endTime,pageIndex,pageSum);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	public void refresh(){
		pageIndex = 1;
		listBeans.clear();
		// Notifying right after the clear removes stale rows at once, before the new request
		// returns.
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		search(title,docnum,startTime,endTime,pageIndex,pageSum);
	}
	
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OACommonBean bean = listBeans.get(position);
			Intent intent = new Intent(NotificationActivity.this,WebViewActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("isControls", true);
			intent.putExtra("url",bean.infoPathHtmlUrl);
			NotificationActivity.this.startActivity(intent);
		}
	};
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.right_view){
			// The current filters, page 1 and pageSum are handed to the dialog when it opens.
			dialog.initOACommonSceachDialog(0, this, this, title, docnum, startTime, endTime, 1, pageSum);
			WindowManager windowManager = this.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			// The dialog spans the full display width and 70% of its height; for example, a
			// display 1920 px tall gives a 1344 px dialog.
			lp.height = (int) (display.getHeight()*0.7);
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
	}
	
	public void titlebuttonclick(View v) {
		int id = v.getId();
		if(id==R.id.left_view){
			this.finish();
		}
	}
	@Override
	public void search(String title, String docnum, String startTime,
			String endTime, int currentPage, int numPerPage) {
		showProgress();
		this.title = title;
		this.docnum = docnum;
		this.startTime = startTime;
		this.endTime = endTime;
		// Storing the requested page here lets the handler tell a first page (replace) from a
		// later one (append).
		pageIndex = currentPage;
		Map<String, Object>netParams = new HashMap<String, Object>();
		// The token parameter carries the value of GlobalParams.getUserPassword().
		netParams.put("token", GlobalParams.getUserPassword());
		netParams.put("title", title);
		netParams.put("fileType",fileType);
		netParams.put("docnum",docnum);
		netParams.put("startTime", startTime);
		netParams.put("endTime",endTime);
		netParams.put("currentPage", currentPage);
		netParams.put("numPerPage",numPerPage);
		
		NetParam netParam = new NetParam(this, "/oa/teachercslgapi/queryInfoNotice", netParams, handler, 1);
		netConnect.addNet(netParam);
		
	}
	
	BaseHandler handler = new BaseHandler(this,false) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
					// Page 1 replaces the list; later pages are appended below the rows already
					// loaded.
					if(pageIndex == 1){
						listBeans.clear();
					}
					ArrayList<OACommonBean> temp =(ArrayList<OACommonBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<OACommonBean>>(){}.getType());
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
					// The empty check runs after the list update. An empty later page therefore
					// keeps the rows already loaded and still shows the toast.
					if(!StringTool.isNotNull(detail)||"[]".equals(detail)){
						UiTool.showToast(NotificationActivity.this, "暂无数据");
					}
				break;
			case 2:
				try {
					JSONObject obj = new JSONObject(detail);
					boolean isSuccess = obj.getBoolean("isSuccess");
					if(isSuccess){
						UiTool.showToast(NotificationActivity.this, "推荐成功");
						refresh();
					}else{
						UiTool.showToast(NotificationActivity.this, "推荐失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
				
		}

		@Override
		public void handleFirst() {
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

	};
}
