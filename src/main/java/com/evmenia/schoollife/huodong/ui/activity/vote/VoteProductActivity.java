/*
 * Shows the voting screen as two swipeable pages: current votes at index 0 and past votes at index
 * 1. init inflates both page views, wires the ViewPager and the two tab labels, places an
 * underline cursor, then sends two list requests. Their replies, tags 2 and 1, fill the ListView
 * inside each page. Changing page slides the cursor between the two tab positions, with
 * originalIndex recording where it sits. Tapping a row's vote button opens VoteStudentsActivity
 * for that activity's instId. A join request uses tag 3, and its reply is shown as a dialog.
 */
package com.evmenia.schoollife.huodong.ui.activity.vote;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteProductActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 初始化ViewPager
	 */
	private ViewPager vpViewPager = null;
	/**
	 * ViewPager中的视图集合
	 */
	private List<View> views = null;
	/**
	 * 原始索引
	 */
	private int originalIndex = 0;

	/**
	 * 偏移（用于设置游标）
	 */
	private int offset;
	/**
	 * 游标宽度
	 */
	private int cursorWidth;

	private ImageView cursor = null;

	/**
	 * Current-vote list, found inside page view 0.
	 */
	private ListView lvHedoProduct;
	/**
	 * Past-vote list, found inside page view 1.
	 */
	private ListView lvHisHedoProduct;
	/**
	 * Last animation built by onPageSelected; it is only replaced on a 0-to-1 or 1-to-0 change.
	 */
	private Animation animation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huodong_product);

		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("投票");

		init();

	}

	private void init() {

		((TextView) findViewById(R.id.tvTag1)).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTag2)).setOnClickListener(this);

		// The order matters: index 0 is the current list and index 1 is history. Tab clicks, the
		// cursor math and getItemAtPosition all rely on it.
		views = new ArrayList<View>();
		// 添加页面视图
		views.add(LayoutInflater.from(this).inflate(R.layout.view_huodong_listview, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.view_huodong_listview_his, null));

		vpViewPager = (ViewPager) findViewById(R.id.vpViewPager1);
		vpViewPager.setAdapter(new MyPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Two pages means two tabs, so the cursor is centered within half the screen width.
		initCursor(views.size());

		// The list views are looked up in the inflated page views directly, before the pager has
		// attached them. This works because the adapter serves these same view objects.
		MyPagerAdapter myPagerAdapter = (MyPagerAdapter) vpViewPager
				.getAdapter();
		View v1 = myPagerAdapter.getItemAtPosition(0);
		View v2 = myPagerAdapter.getItemAtPosition(1);

		lvHedoProduct = (ListView) v1.findViewById(R.id.lv_hedo_product);
		lvHisHedoProduct =(ListView) v2.findViewById(R.id.lv_his_hedo_product);
		
		// Both list requests share this handler, so each reply is told apart by its tag, not by
		// the order it arrives in.
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int tag, String json) {
				super.handleMsg(tag, json);
				switch (tag) {
				case 1:// 获取历史投票列表
					// Tag 1 is the history request; its list goes to the second page.
					ArrayList<Huodong> hedoLists = JsonTool.paraseObject(
							json, new TypeToken<ArrayList<Huodong>>() {
							}.getType());
					HisHedoAdapter adapter = new HisHedoAdapter(
							VoteProductActivity.this, hedoLists);
					lvHisHedoProduct.setAdapter(adapter);
					break;
				case 2:// 获取投票列表
					// Tag 2 is the current-vote request; its list goes to the first page.
					ArrayList<Huodong> hedoList = JsonTool.paraseObject(json, new TypeToken<ArrayList<Huodong>>(){}.getType());
					VoteProductActivity.HedoAdapter adapter2 = new HedoAdapter(VoteProductActivity.this, hedoList);
					lvHedoProduct.setAdapter(adapter2);
					break;
				case 3:// 领取结果
					// Only the string "true" in result counts as success; any other value shows
					// the failure message.
					Huodong result = JsonTool.paraseObject(json, Huodong.class);
					if ("true".equals(result.result)) {
						showAlertDialog("领取成功");
					} else {
						showAlertDialog("领取失败");
					}
					break;
				}
			}
		};
		// Both requests go out at once; each reply fills its own page whenever it arrives.
		getHedoFromServer();
		getHisHedoFromServer();

	}

	/**
	 * 从服务器获取历史投票列表
	 */
	private void getHisHedoFromServer() {
		// Asks for page 1 with length 100 of VOTE-type activities from the history endpoint.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "1");
		params.put("length", "100");
		params.put("typecode", "VOTE");
		NetParam netParam = new NetParam(
				VoteProductActivity.this,
				"/activity/queryHistoryActInstes",
				params, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 从服务器获取投票列表
	 */
	private void getHedoFromServer() {
		// Same parameters as the history request, but a different endpoint and tag 2.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "1");
		params.put("length", "100");
		params.put("typecode", "VOTE");
		NetParam netParam = new NetParam(
				VoteProductActivity.this,
				"/activity/queryActInstes",
				params, handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 领取投票
	 */
	public void getHedoingFromServer(String instId, String currentSerial) {
		// Sends the activity id and currentSerial to the join endpoint with tag 3.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("instId", instId);
		params.put("currentSerial", currentSerial);
		NetParam netParam = new NetParam(
				VoteProductActivity.this,
				"/activity/joinActivity",
				params, handler, 3);
		netConnect.addNet(netParam);
	}

	/**
	 * 初始化游标
	 */
	public void initCursor(int tagNum) {
		// Worked example: on a 1080 px wide screen with 2 tabs and a 200 px cursor, offset = (540
		// - 200) / 2 = 170, so the cursor starts centered under the first tab.
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		offset = (dm.widthPixels / tagNum - cursorWidth) / 2;
		cursor = (ImageView) findViewById(R.id.ivCursor);
		Matrix matrix = new Matrix();
		// The starting shift is applied through the image matrix, not by moving the view, so later
		// animations start from this drawn position.
		matrix.setTranslate(offset, 0);

		cursor.setImageMatrix(matrix);
	}

	/**
	 * View所对应的适配器
	 */
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds the prebuilt page views; the adapter never creates new ones.
		 */
		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key is the view itself, because instantiateItem returns the view it added.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		/**
		 * Lets init reach each page's contents without waiting for the pager.
		 */
		public View getItemAtPosition(int position) {
			return views.get(position);
		}
	}

	/**
	 * ViewPager的滑动监听器
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Distance between the centers of adjacent tabs. With offset 170 and cursor 200, one =
			// 170 * 2 + 200 = 540, exactly one tab width.
			int one = offset * 2 + cursorWidth;
			int two = one * 2;
			// Starts from the recorded page: moving 0 to 1 slides right by one tab width, and
			// moving 1 to 0 slides back to the start.
			switch (originalIndex) {
			case 0:
				if (arg0 == 1) {
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				break;
			case 1:
				if (arg0 == 0) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			}
			// The animation does not move the view itself, so fillAfter keeps the cursor drawn at
			// the end position.
			animation.setFillAfter(true);// 图片停在动画结束的位置
			// 持续时间
			animation.setDuration(300);
			cursor.startAnimation(animation);
			// Recorded after animating, so the next change starts from this page.
			originalIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	public void onClick(View v) {
		// Tab taps only switch the page; the cursor then moves through onPageSelected.
		if (v.getId() == R.id.tvTag1) {
			vpViewPager.setCurrentItem(0);
		} else if (v.getId() == R.id.tvTag2) {
			vpViewPager.setCurrentItem(1);
		}
	}

	/**
	 * 历史投票列表适配器
	 */
	class HisHedoAdapter extends BaseAdapter {

		private Context context;
		private List<Huodong> hedoList;

		public HisHedoAdapter(Context context, List<Huodong> hedoList) {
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
			// convertView is reused when the list supplies one; its ViewHolder tag saves looking
			// up the child views again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.listitem_huodong_his, null);
				holder.tvInstName = (TextView) convertView
						.findViewById(R.id.tv_instName);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.tvEndtime = (TextView) convertView
						.findViewById(R.id.tv_endtime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each row shows the name, the end time with its label and the description.
			holder.tvInstName.setText(hedoList.get(position).instName);
			holder.tvDesc.setText("截止日期:" + hedoList.get(position).endTime);
			holder.tvEndtime.setText(hedoList.get(position).description);
			return convertView;
		}

		private class ViewHolder {
			TextView tvInstName;
			TextView tvDesc;
			TextView tvEndtime;
		}
	}

	/**
	 * 投票列表适配器
	 */
	class HedoAdapter extends BaseAdapter {

		private Context context;
		private List<Huodong> hedoList;

		public HedoAdapter(Context context, List<Huodong> hedoList) {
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
			// Same recycling pattern as the history adapter, with an added image and vote button.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(context, R.layout.listitem_huodong, null);
				holder.tvInstName = (TextView) convertView
						.findViewById(R.id.tv_instName);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.tvEndtime = (TextView) convertView
						.findViewById(R.id.tv_endtime);
				holder.btTimeBuy = (Button) convertView
						.findViewById(R.id.btn_time_buy);
				holder.im_vote = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_product_time_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The image URL is the fixed server prefix plus the item's picture path.
			holder.im_vote.setImageURI(Uri.parse("http://app.school.example:8891/magus/" + hedoList.get(position).picture));
			holder.tvInstName.setText(hedoList.get(position).instName);
			holder.tvDesc.setText("截止日期:" + hedoList.get(position).endTime);
			holder.tvEndtime.setText(hedoList.get(position).description);
			holder.btTimeBuy.setText("投票");
			// Copied into a final variable for the listener. The listener is replaced on every
			// bind, so a recycled row opens its current item.
			final int fposition = position;
			holder.btTimeBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击投票按钮跳转页面
					Intent intent = new Intent(VoteProductActivity.this, VoteStudentsActivity.class);
					// VoteStudentsActivity reads this extra under the same key, instId.
					intent.putExtra("instId", hedoList.get(fposition).instId);
					startActivity(intent);		
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView tvInstName;
			TextView tvDesc;
			TextView tvEndtime;
			Button btTimeBuy;
			SimpleDraweeView im_vote;

		}

		
	}
}
