/*
 * Shows two swipeable lists of activity offers, current ones on the first page and past ones on
 * the second, with two tab labels and a sliding cursor image under them. init inflates both page
 * layouts up front and hands them to the pager. It then builds a BaseHandler and sends two
 * requests; their codes, 2 and 1, choose the switch branch that parses the JSON reply into Huodong
 * objects and sets the matching list adapter. Tab clicks and swipes both end in onPageSelected,
 * which slides the cursor one tab width. Rows in the current list open WantActivity with the
 * chosen instId.
 */
package com.evmenia.schoollife.huodong.ui.activity.want;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.huodong.entity.Huodong;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WantProductActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager vpViewPager = null;
	private List<View> views = null;
	/**
	 * Index of the page the cursor currently sits under; onPageSelected reads it to pick the
	 * animation's start point and then overwrites it.
	 */
	private int originalIndex = 0;
	private ImageView cursor = null;
	private int cursorWidth;// 动画图片宽度
	/**
	 * Left margin that centres the cursor within one tab's share of the screen width, set by
	 * initCursor and reused for each step width.
	 */
	private int offset;// 动画图片偏移量
	private Animation animation = null;// 动画
	private ListView lvHedoProduct;
	private ListView lvHisHedoProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huodong_product);
		
		((TextView) findViewById(R.id.tv_common_title)).setText("点赞赢大礼");
		
		init();
	}
	
	private void init() {
		((TextView) findViewById(R.id.tvTag1)).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTag2)).setOnClickListener(this);
		
		// Both pages are inflated here, before the pager displays them, so their ListViews can be
		// looked up right away below.
		views = new ArrayList<View>();
		views.add(LayoutInflater.from(this).inflate(
				R.layout.view_huodong_listview, null));
		views.add(LayoutInflater.from(this).inflate(
				R.layout.view_huodong_listview_his, null));
		vpViewPager = (ViewPager) findViewById(R.id.vpViewPager1);
		vpViewPager.setAdapter(new MyPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Passing the page count means the cursor geometry assumes one equal-width tab per page.
		initCursor(views.size());
		
		//初始化数据
		MyPagerAdapter myAdapter = ((MyPagerAdapter) vpViewPager.getAdapter());
		// getItemAtPosition reads the adapter's list directly, so this works even before the pager
		// has attached the page views.
		View view1 = myAdapter.getItemAtPosition(0);
		View view2 = myAdapter.getItemAtPosition(1);
		lvHedoProduct = (ListView) view1.findViewById(R.id.lv_hedo_product);
		lvHisHedoProduct = (ListView) view2.findViewById(R.id.lv_his_hedo_product);
		
		// Must be created before the two requests below, because each NetParam is built from this
		// handler field; the what values in the switch match the codes given to NetParam.
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int what, String fromString) {
				super.handleMsg(what, fromString);
				switch (what) {
				case 1: // 获取历史惠动列表
					// Code 1 reply: a JSON array of Huodong that fills the past list.
					ArrayList<Huodong> hedoList = (ArrayList<Huodong>) JsonTool.paraseObject(fromString, new TypeToken<ArrayList<Huodong>>(){}.getType());
					HisHedoAdapter adapter = new HisHedoAdapter(WantProductActivity.this, hedoList);
					lvHisHedoProduct.setAdapter(adapter);
					break;
				case 2: // 获取惠动列表
					ArrayList<Huodong> hedoList1 = (ArrayList<Huodong>) JsonTool.paraseObject(fromString, new TypeToken<ArrayList<Huodong>>(){}.getType());
					HedoAdapter adapter1 = new HedoAdapter(WantProductActivity.this, hedoList1);
					lvHedoProduct.setAdapter(adapter1);
					break;
				case 3: //领取优惠活动
					// Code 3 reply is a single object; success is shown only when result is
					// exactly the string "true".
					Huodong huodong = JsonTool.paraseObject(fromString, Huodong.class);
					if("true".equals(huodong.result)) {
						WantProductActivity.this.showAlertDialog("领取成功");
					}else {
						WantProductActivity.this.showAlertDialog("领取失败");
					}
				default:
					break;
				}
			}
		};
		
		// Each reply fills its own list, so the order of these two calls does not change what ends
		// up displayed.
		getHedoFromServer();
		getHisHedoFromServer();
	}
	
	/**
	 * Asks for page 1 with up to 100 past entries of type IWANT; code 1 routes the reply to the
	 * history list.
	 */
	private void getHisHedoFromServer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "1");
		params.put("length", "100");
		params.put("typecode", "IWANT");
		NetParam netParam = new NetParam(this, "/activity/queryHistoryActInstes", params, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * Same parameters as getHisHedoFromServer, sent to the current-list path with code 2, so the
	 * reply fills lvHedoProduct.
	 */
	private void getHedoFromServer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "1");
		params.put("length", "100");
		params.put("typecode", "IWANT");
		NetParam netParam = new NetParam(this, "/activity/queryActInstes", params, handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 初始化滑动条
	 */
	public void initCursor(int number) {
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor).getWidth();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080-pixel screen, 2 pages and a 100-pixel cursor give (540 - 100) / 2 = 220,
		// centring the cursor in the left half.
		offset = (dm.widthPixels / number - cursorWidth) / 2;

		// 获取 滑动条控件
		cursor = (ImageView) findViewById(R.id.ivCursor);
		Matrix matrix = new Matrix();
		// Shifts only the drawn image inside the ImageView, so the cursor starts centred under the
		// first tab.
		matrix.setTranslate(offset, 0);// 设置动画初始位置
		cursor.setImageMatrix(matrix);// 将动画位置应用到imageview()
	}

	@Override
	public void onClick(View v) {
		// Tabs only change the page; the pager then calls onPageSelected, which moves the cursor.
		if (v.getId() == R.id.tvTag1) {
			vpViewPager.setCurrentItem(0);
		}else if(v.getId() == R.id.tvTag2) {
			vpViewPager.setCurrentItem(1);
		}
	}

	/**
	 * Serves the pre-inflated page views from the list it is given, which is the same list
	 * instance as the activity's views field.
	 */
	class MyPagerAdapter extends PagerAdapter {

		private List<View> views = null;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}

		/**
		 * Removes the view from the pager but keeps it in the list, so instantiateItem can add the
		 * same instance back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		public View getItemAtPosition(int position) {
			return views.get(position);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// One tab step is the cursor width plus a margin on each side; with the initCursor
			// example, 220 * 2 + 100 = 540, half of a 1080-pixel screen.
			int one = offset * 2 + cursorWidth;
			int two = one * 2;
			switch (originalIndex) {
			case 0:
				if (position == 1) {
					// Moves the cursor from the first tab's spot one step right, relative to its
					// own position.
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				break;
			case 1:
				if (position == 0) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			}
			
			// A TranslateAnimation does not move the view, so fill-after keeps the cursor drawn at
			// its end point instead of snapping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			originalIndex = position;
		}
		
	}

	/**
	 * Binds current Huodong entries to rows whose button opens WantActivity.
	 */
	class HedoAdapter extends BaseAdapter {
		
		private List<Huodong> hedoList;
		private Context context;

		public HedoAdapter(Context context, List<Huodong> hedoList){
			this.context = context;
			this.hedoList = hedoList;
		}
		
		@Override
		public int getCount() {
			return hedoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their child views cached in a ViewHolder; recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.listitem_huodong, null);
				holder.tvInstName = (TextView) convertView
						.findViewById(R.id.tv_instName);
				holder.tvDesc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holder.tvEndtime = (TextView) convertView
						.findViewById(R.id.tv_endtime);
				holder.btTimeBuy = (Button) convertView.findViewById(R.id.btn_time_buy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvInstName.setText(hedoList.get(position).instName);
			holder.tvDesc.setText("截止日期:"+hedoList.get(position).endTime);
			holder.tvEndtime.setText(hedoList.get(position).description);
			
			// A final copy lets the anonymous listener capture this row's position.
			final int fposition = position;
			
			// The listener is replaced on every bind, so a recycled row opens the item it now
			// shows, not its earlier one.
			holder.btTimeBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//启动新的页面继续完成任务
					Intent intent = new Intent();
					// WantActivity receives the chosen entry's instId under the key "instId".
					intent.putExtra("instId", hedoList.get(fposition).instId);
					intent.setClass(WantProductActivity.this, WantActivity.class);
					startActivity(intent);
				}

			});
			
			return convertView;
		}

		private class ViewHolder {
			TextView tvInstName, tvDesc, tvEndtime;
			Button btTimeBuy;
		}
		
	}
	
	/**
	 * Same row binding as HedoAdapter but on the history layout and without the button, so past
	 * entries are display-only.
	 */
	class HisHedoAdapter extends BaseAdapter {
		
		private List<Huodong> hedoList;
		private Context context;

		public HisHedoAdapter(Context context, List<Huodong> hedoList){
			this.context = context;
			this.hedoList = hedoList;
		}
		
		@Override
		public int getCount() {
			return hedoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.listitem_huodong_his, null);
				holder.tvInstName = (TextView) convertView
						.findViewById(R.id.tv_instName);
				holder.tvDesc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holder.tvEndtime = (TextView) convertView
						.findViewById(R.id.tv_endtime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvInstName.setText(hedoList.get(position).instName);
			holder.tvDesc.setText("截止日期:"+hedoList.get(position).endTime);
			holder.tvEndtime.setText(hedoList.get(position).description);
			
			return convertView;
		}

		private class ViewHolder {
			TextView tvInstName, tvDesc, tvEndtime;
		}
		
	}
	
}
