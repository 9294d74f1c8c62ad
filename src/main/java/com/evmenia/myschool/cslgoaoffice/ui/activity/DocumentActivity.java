/*
 * Shows a paged, searchable list of school files. search saves its filters and page into fields,
 * then queues a request whose reply the handler either puts in place of the list or adds to it.
 * Pulling the header calls refresh, which restarts at page 1 with the saved filters. Pulling the
 * footer asks for the next page. The magnifier button opens an OADialog that takes the filters and
 * calls search back. Tapping a row opens that file's HTML page in WebViewActivity.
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
import com.evmenia.myschool.cslgoaoffice.ui.adapter.DocumentAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DocumentActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener, OADialog.SearchInterface {
	private PullToRefreshView pullToRefreshView;
	/**
	 * pageIndex is the page last asked for, starting at 1. pageSum is assigned only here and is
	 * sent as numPerPage with each request.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;

	private ArrayList<OACommonBean> listBeans = new ArrayList<OACommonBean>();
	private DocumentAdapter adapter;
	private ListView listView;
	private ImageView rightBtn;
	private OADialog dialog;

	/**
	 * The last search filters, empty at first. search saves its arguments here so that paging and
	 * refresh repeat that search. fileType keeps its initial value and is sent with every request.
	 */
	private String title ="";
	private String fileType ="发文";
	private String docnum = "";
	private String startTime = "";
	private String endTime = "";
 

	/**
	 * handleMsg reads pageIndex when the reply arrives, so whether case 1 replaces or extends the
	 * list depends on the page last requested.
	 */
	BaseHandler handler = new BaseHandler(this, false) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				// A first-page response replaces the whole list; later pages are appended.
				if (pageIndex == 1) {
					listBeans.clear();
				}
				ArrayList<OACommonBean> temp = (ArrayList<OACommonBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<OACommonBean>>() {
				}.getType());
				listBeans.addAll(temp);
				adapter.notifyDataSetChanged();
				// Checked after parsing, so an empty body or "[]" shows the no-data toast.
				if (!StringTool.isNotNull(detail) || "[]".equals(detail)) {
					UiTool.showToast(DocumentActivity.this, "暂无数据");
				}
				
				break;
			case 2:
				try {
					JSONObject reObject = new JSONObject(detail);
					// On success, refresh reloads from page 1. A body without a boolean isSuccess
					// ends in the catch with no toast.
					boolean isSuccess = reObject.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(DocumentActivity.this, "推荐成功");
						refresh();
					} else {
						UiTool.showToast(DocumentActivity.this, "推荐失败");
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgoaoffice_activity_document);
		initView();
		// refresh needs the pull view and adapter that initView creates, so the order cannot be
		// swapped.
		refresh();
	}

	public void initView() {
		dialog = new OADialog(this, R.style.dialog);
		((TextView) findViewById(R.id.tv_common_title)).setText("学校文件");

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.documentList);

		adapter = new DocumentAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);

		LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_fdj));
		rightView.setOnClickListener(this);
	}

	public void onFooterRefresh(PullToRefreshView view) {
		// The incremented page number persists; only refresh and a search from the dialog reset it to 1.
		pageIndex++;
		search(title, docnum, startTime, endTime, pageIndex, pageSum);
	}

	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * Empties the list at once so that old rows don't show while the new ones load, then starts
	 * the header indicator and reruns the saved filters from page 1.
	 */
	public void refresh() {
		pageIndex = 1;
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		search(title, docnum, startTime, endTime, pageIndex, pageSum);
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.right_view) {
			// The dialog receives the current filters and page 1, so its search starts a new list,
			// and calls search back with them.
			dialog.initOACommonSceachDialog(1,this, this, title, docnum, startTime, endTime, 1, pageSum);
	        WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
	        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	        lp.width = display.getWidth();
	        // The dialog gets the full display width and 70% of its height, for example 1344 px on
	        // a 1920 px display.
	        lp.height = (int) (display.getHeight() * 0.7);
	        dialog.getWindow().setAttributes(lp);
	        dialog.show();
	        
		}
	}
	
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// No header view is added to listView, so position indexes listBeans directly.
			OACommonBean bean = listBeans.get(position);
			Intent intent = new Intent(DocumentActivity.this, WebViewActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("isControls", true);
			intent.putExtra("url", bean.infoPathHtmlUrl);
			startActivity(intent);
		}

	};
	
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}


	/**
	 * Shows progress, saves the filters and page, and builds the request map with the token from
	 * GlobalParams. It then queues the request with the number 1, which matches the list case in
	 * handleMsg.
	 */
	public void search(String title,String docnum,String startTime,String endTime, int currentPage,int numPerPage) {
		showProgress();
		this.title = title;
		this.fileType = fileType;
		this.docnum = docnum;
		this.startTime = startTime;
		this.endTime = endTime;
		// Saving the page here lets a dialog search with page 1 make the next reply replace the
		// list rather than extend it.
		pageIndex = currentPage;

		Map map = new HashMap();
		map.put("token", GlobalParams.getUserPassword());
		map.put("title", title);
		map.put("fileType", fileType);
		map.put("docnum", docnum);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		// For example, after a refresh and two footer pulls, this sends currentPage 3 and
		// numPerPage 10.
		map.put("currentPage", currentPage);
		map.put("numPerPage", numPerPage);

		NetParam netParam = new NetParam(this, "/oa/teachercslgapi/queryInfoNotice", map, handler, 1);
		netConnect.addNet(netParam);
	}

}
