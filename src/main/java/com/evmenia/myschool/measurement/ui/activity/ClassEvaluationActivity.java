/*
 * Shows a paged, pull-to-refresh list of classes for the term held in
 * MeasurementActivity.parentTypeId. A header pull calls refresh, which empties the list, resets
 * pageIndex to 1 and queries the server. A footer pull increments pageIndex and queries, and one
 * shared handler appends each page to classes. Each row's button opens MyEvaluationActivity with
 * pageType 2 for that class. A RESULT_OK return reloads the list from the first page. handler and
 * netConnect are not declared here and come from BaseActivity.
 */
package com.evmenia.myschool.measurement.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.config.UriConfig;
import com.evmenia.myschool.measurement.entity.ClassLiset;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassEvaluationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
   private ListView lv;
   private TextView title;
   private PullToRefreshView pulllistview;
   /**
    * Looked up by the same id as pulllistview, so both fields refer to one view.
    */
   private PullToRefreshView pullToRefreshView;
   /**
    * 1-based page number sent as currentPage.
    */
   private int pageIndex = 1;
   /**
    * Page size sent as numPerPage.
    */
   private int pageSum = 10;
   public ClassAdapter classAdapter;
   private ArrayList<ClassLiset> classes = new ArrayList<ClassLiset>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classevaluation);
		init();
	}
    public void   init(){
		pullToRefreshView = ((PullToRefreshView) findViewById(R.id.pulllistview));
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
           title=(TextView) findViewById(R.id.tv_common_title);
    	   title.setText("班级列表");
    	   pulllistview=(PullToRefreshView)findViewById(R.id.pulllistview);
    	   lv=(ListView)findViewById(R.id.lv); 
    	   classAdapter=new ClassAdapter(ClassEvaluationActivity.this, classes);
    	   lv.setAdapter(classAdapter);
           // The handler must exist before refresh sends the first query, because queryClassList
           // passes it to NetParam.
           setHandler();
           refresh();
    }
    public void  refresh(){
    	classes.clear();
    	// Notifying right after clearing removes stale rows from the screen while the first page
    	// loads.
    	classAdapter.notifyDataSetChanged();
    	pageIndex=1;
    	pullToRefreshView.onHeaderRefreshBegin();
    	queryClassList(); 
    }
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After the first page pageIndex is 1, so pulling up requests page 2 with 10 rows per
		// page, and the reply is appended below the existing rows.
		pageIndex++;
		 queryClassList(); 
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		 refresh();
		
	}
    public void queryClassList(){
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("currentPage", pageIndex);
		params.put("numPerPage", pageSum);
		// Static value filled in by MeasurementActivity's term reply; it is null if that reply has
		// not arrived yet.
		params.put("parentTypeId",MeasurementActivity.parentTypeId);
		NetParam netParam=new NetParam(ClassEvaluationActivity.this, UriConfig.QUERY_CLASSLIST, params, handler, 1);
		netConnect.addNet(netParam);
    }   
    public void setHandler(){
    	handler=new BaseHandler(ClassEvaluationActivity.this){

			@Override
			public void handleFirst() {
				// Both spinners are ended because this one handler serves header and footer pulls
				// alike.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
				
			}
			@SuppressWarnings({"serial", "unchecked"})
			@Override
			public void handleMsg(int code, String detail) {
				switch (code) {
				case 1:
					ArrayList<ClassLiset> temp = (ArrayList<ClassLiset>) JsonTool
					.paraseObject(
							detail,
							new TypeToken<ArrayList<ClassLiset>>() { }.getType());
					// Rows are appended rather than replaced; paging relies on refresh having
					// cleared the list before page 1.
					classes.addAll(temp);	
					classAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
    		
    	};
    }
	public class ClassAdapter extends BaseAdapter{
		public String selectedId;
		public LayoutInflater flater;
		private Context context;
		public BaseHandler handler;
		private List<ClassLiset> listItems;
		public String CARD;
		/**
		 * Keeps the list it is given, which is the activity's classes list, so rows appended there
		 * show after notifyDataSetChanged.
		 */
		public ClassAdapter(Context context, List<ClassLiset> listItems){
			flater = LayoutInflater.from(context);
			this.context = context;
			this.listItems = listItems;
		}
		@Override
		public int getCount() {
			return listItems.size();
		}
		@Override
		public ClassLiset getItem(int position) {
			return listItems.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// New rows inflate and cache their views in a ViewHolder; recycled rows reuse the
			// cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.class_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.bt = (Button) convertView.findViewById(R.id.shopstop);  //班评\去评班
				holder.iv_img=(SimpleDraweeView)convertView.findViewById(R.id.iv_img);  //头像
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.name.setText(listItems.get(position).zhName);
			if (StringTool.isNotNull(listItems.get(position).avatarUrl)) {  //头像不为空
				holder.iv_img.setImageURI(Uri.parse(listItems.get(position).avatarUrl));
			}
			// The listener is set again on every bind so that it reads the row at the current
			// position, not at the position the view first held.
			holder.bt.setOnClickListener(new View.OnClickListener() {
							
				@Override
				public void onClick(View v) {
					selectedId=listItems.get(position).id;
					CARD=listItems.get(position).card;
					Intent intent=new Intent(ClassEvaluationActivity.this,MyEvaluationActivity.class);
					intent.putExtra("pageType", 2);
					intent.putExtra("id", selectedId);
					intent.putExtra("card", CARD);
					// Request code 1 is the one onActivityResult checks before reloading.
					startActivityForResult(intent, 1);
				}
			});
			// Both branches set text and background because recycled row views keep whatever the
			// previous row set.
			if (listItems.get(position).classRating) {
				holder.bt.setBackgroundResource(R.color.thr);
				holder.bt.setText("已评分");
			} else {
				holder.bt.setText("未评分");
				holder.bt.setBackgroundResource(R.color.blue10);
			}
			return convertView;
		}

		public class ViewHolder {
			TextView name;
			Button bt;
			SimpleDraweeView iv_img;
		}

	
     }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return for request 1 reloads; refresh restarts at page 1 so updated
		// rating states appear.
		if (requestCode == 1 && resultCode == RESULT_OK) {			
			refresh();
		} 	
	}
}
