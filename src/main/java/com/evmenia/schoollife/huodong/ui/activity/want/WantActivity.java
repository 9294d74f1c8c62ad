/*
 * Lists wanted-feature entries page by page from "/appapi/queryWantInfo", appending each page's
 * JSON array to `listBeans`. Pulling the header calls `refresh`, which resets to page 1 and clears
 * the list; pulling the footer advances the page and fetches the next one. Each row has a vote
 * area that sends an "approve" update with code 2, and a successful vote triggers a full refresh
 * so the shown counts reload. Tapping a row opens the detail screen with that entry's `info_id`.
 * The add area opens the submit screen and forwards this screen's `instId` extra.
 */
package com.evmenia.schoollife.huodong.ui.activity.want;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.huodong.entity.want.WantInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WantActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    private ListView listView = null;
	private WantInfoListviewAdapter newAdapter = null;
	/**
	 * The adapter keeps this same list instance, so clearing or appending here changes what the
	 * list shows once `notifyDataSetChanged` is called.
	 */
	private ArrayList<WantInfo> listBeans = new ArrayList<WantInfo>();
	private TextView title;
	private LinearLayout addWant;
	/**
	 * 1-based page number sent as "page"; `refresh` resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Page size sent as "length" with each list request.
	 */
	private int pageSum = 10;
	private PullToRefreshView pullToRefreshView;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huodong_want);
		
		listView = (ListView) findViewById(R.id.list);
		newAdapter = new WantInfoListviewAdapter(WantActivity.this, listBeans);
		listView.setAdapter(newAdapter);
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		// A single handler serves both the list load (code 1) and the vote reply (code 2).
		handler=new BaseHandler(this){
			@Override
			public void handleFirst() {
				super.handleFirst();
				// Both refresh indicators are completed because either a header or a footer pull
				// may have started this request.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
			@Override
			public void handleMsg(int what, String msg) {
				super.handleMsg(what, msg);
				switch (what) {
				case 1:
					Type mt = new TypeToken<ArrayList<WantInfo>>() {}.getType();
					// Results are appended, not replaced; after `refresh` the list is already
					// empty, so page 1 starts clean and later pages extend it.
					ArrayList<WantInfo>	data=(ArrayList<WantInfo>) JsonTool.paraseObject(msg, mt);
					listBeans.addAll(data);					
					newAdapter.notifyDataSetChanged();
					break;
					
				case 2:
					WantInfo mList = JsonTool.paraseObject(msg,WantInfo.class);
					if ("true".equals(mList.isSuccess)) {
						// A successful vote reloads everything from page 1, so the updated approve
						// counts are fetched instead of edited locally.
						WantActivity.this.refresh();
					}else{
						UiTool.showToast(WantActivity.this, "您已参与投票，不能再次参加");
					}
					break;
				default:
					break;
				}
			}
		};
		// `refresh` uses `newAdapter`, `pullToRefreshView` and `handler`, so it must run only
		// after all three are set above.
		refresh();
		
		title=(TextView)findViewById(R.id.tv_common_title);
		title.setText("想要的功能");
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// `getItemAtPosition` returns the adapter's `getItem`, which is the `WantInfo` at
				// that index in `listBeans`.
				WantInfo approve = (WantInfo)parent.getItemAtPosition(position); 
				System.out.println("listview item is onclick");	
				Intent intent=new Intent(WantActivity.this, UserShowWantActivity.class);
				intent.putExtra("infoId", approve.info_id);
				startActivity(intent);
			}
		});
		
		// Declared final so the click listener below can capture it; it is `null` if no `instId`
		// extra was sent.
		final String instId=getIntent().getStringExtra("instId");
		addWant=(LinearLayout)findViewById(R.id.ll_add_want);
		addWant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("instId", instId);
				intent.setClass(WantActivity.this, UserAddWantActivity.class);
				startActivity(intent);
			}
		});
	}
    
	/**
	 * 从服务器获取数据
	 */
	protected void getData() {
		Map<String, Object> pm = new HashMap<String, Object>();
		pm.put("token", GlobalParams.getUserPassword());
		pm.put("page", pageIndex);
		pm.put("length", pageSum);
		NetParam np = new NetParam(WantActivity.this, "/appapi/queryWantInfo", pm, handler, 1);
		netConnect.addNet(np);		
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page advances before the request, so the first footer pull after a refresh asks for
		// page 2 with length 10.
		pageIndex ++;
		getData();	
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	public void refresh(){
		pageIndex = 1;
		// The list is cleared and the adapter notified before the request, so old rows disappear
		// at once instead of mixing with the reloaded page.
		listBeans.clear();
		newAdapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();		
	}
	/**
	 * 客户提交
	 */
	private void getUpdateWantFromServer(String info_id,String type, TextView mUp, final String approve) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("infoId", info_id);
		map.put("type", type);
		// Code 2 routes the reply to the vote branch of the shared handler, which refreshes on
		// success.
		NetParam np = new NetParam(WantActivity.this, "/appapi/updateWantInfo", map, handler, 2);
		netConnect.addNet(np);
	}
	
	class WantInfoListviewAdapter extends BaseAdapter {
		private List<WantInfo> list;
		private Context cont;

		public WantInfoListviewAdapter(Context context, List<WantInfo> li) {
			cont = context;
			list = li;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final WantInfo mInfo = (WantInfo) list.get(position);
			ViewHolder holder = null;

			// New rows are inflated once and keep their `ViewHolder` in the tag; recycled rows
			// reuse it and skip the `findViewById` lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(cont).inflate(
						R.layout.listitem_huodong_want_info, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.up = (TextView) convertView.findViewById(R.id.tv_up);
				holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.ll_up=(LinearLayout)convertView.findViewById(R.id.ll_up);
				convertView.setTag(holder);
			} else {
				// 得到被附加 的holder对象
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.title.setText(mInfo.title);
			holder.up.setText(mInfo.approve);
			
			// Row values are copied into final locals so the listener below can capture them.
			final String infoid = mInfo.info_id;
			final TextView mUp = holder.up;
			final String approve = mInfo.approve;
									
			//增加点赞
			holder.ll_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String type = "approve";
					getUpdateWantFromServer(infoid, type, mUp, approve);
				}
			});
			
			// Builds the submitter and time line; a missing field appears as the text "null".
			holder.desc.setText("提交人:"+ mInfo.user_name + " 时间:" + mInfo.submit_time);
			return convertView;
		}

		private class ViewHolder {
			TextView title = null;
			TextView up = null;
			TextView desc = null;
			LinearLayout ll_up = null;
		}
	}
	
}
