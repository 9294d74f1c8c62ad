/*
 * Shows a pull-to-refresh list of meeting entries held in listBeans and opens a tapped entry in
 * WebViewActivity. onCreate builds the views and calls refresh. refresh resets the page to 1,
 * clears the list, starts the header animation and calls getData. getData only ends the header
 * animation and clears the list again, so rows come solely from the handler's code-1 branch. The
 * adapter shares listBeans, so changes are followed by notifyDataSetChanged.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.OACommonBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.MeetingAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class MeetingActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private MeetingAdapter adapter;
	private int pageIndex = 1;
	private int pageSum = 10;
	/**
	 * initView shares this list with MeetingAdapter, and the item click listener reads it by
	 * position. Rows and indices therefore stay aligned only while the list is modified in place.
	 */
	private ArrayList<OACommonBean> listBeans = new ArrayList<OACommonBean>();
	private String questionId="";
	private String questionName="";
	private ImageView rightBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgoaoffice_activity_meeting);
		initView();
		refresh();
	}
	
	public void initView(){
		((TextView) findViewById(R.id.tv_common_title)).setText("会议安排");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        
		listView = (ListView) findViewById(R.id.meetList);
		adapter = new MeetingAdapter(this, listBeans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);
		
		LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (ImageView) findViewById(R.id.right_img);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_fdj));
	}
	public void getData(){
		pullToRefreshView.onHeaderRefreshComplete();
		listBeans.clear();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageIndex advances on each footer pull, but getData sends no request, so the footer
		// animation is closed right away.
		pageIndex++;
		getData();
		pullToRefreshView.onFooterRefreshComplete();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	public void refresh(){
		pageIndex = 1;
		listBeans.clear();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes listBeans directly; this holds because the adapter is built on this
			// same list.
			OACommonBean bean = listBeans.get(position);
			Intent intent = new Intent(MeetingActivity.this,WebViewActivity.class);
			// A non-empty title is passed along with type "1". Without one, only type "0" is sent,
			// so WebViewActivity gets no title extra.
			if(StringTool.isNotNull(bean.title)){
				intent.putExtra("title", bean.title);
				intent.putExtra("type", "1");
			}else{
				intent.putExtra("type", "0");
			}
			intent.putExtra("url",bean.infoPathHtmlUrl);
			MeetingActivity.this.startActivity(intent);
		}
	};
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.right_btn){
		}
	}
	
	/**
	 * Only left_view closes the screen; clicks from any other view are ignored.
	 */
	public void titlebuttonclick(View v) {
		int id = v.getId();
		if(id==R.id.left_view){
			this.finish();
		}
	}
	
	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
					listBeans.clear();
					// The TypeToken subclass keeps the generic element type, so the parsed list
					// holds OACommonBean objects.
					ArrayList<OACommonBean> temp =(ArrayList<OACommonBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<OACommonBean>>(){}.getType());
					listBeans.addAll(temp);
					adapter.notifyDataSetChanged();
				break;
			case 2:
				try {
					JSONObject obj = new JSONObject(detail);
					boolean isSuccess = obj.getBoolean("isSuccess");
					if(isSuccess){
						UiTool.showToast(MeetingActivity.this, "推荐成功");
						// A successful code-2 result reloads from page 1 through refresh, which
						// clears the list first.
						refresh();
					}else{
						UiTool.showToast(MeetingActivity.this, "推荐失败");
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
			// Closes the progress indicator and stops both the header and footer animations,
			// whichever one is running.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}

	};
}
