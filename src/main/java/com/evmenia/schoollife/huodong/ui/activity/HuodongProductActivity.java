/*
 * Shows two swipeable pages of phone-credit ("CASH" typecode) activities, current and history,
 * each filled from a server list, and lets the user claim a current one. init builds both pages
 * into a ViewPager, installs one BaseHandler and queues both list requests. Each request carries a
 * code from 1 to 4, and the handler's switch uses it to decide how to parse the JSON reply.
 * Claiming takes two requests in order: a row button sends the validate request (4), and a reply
 * not marked success "false" triggers the join request (3), whose result is shown in a dialog.
 */
package com.evmenia.schoollife.huodong.ui.activity;

import android.content.Context;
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
import com.evmenia.schoollife.huodong.config.UriConfig;
import com.evmenia.schoollife.huodong.entity.Huodong;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动列表+历史活动
 *
 */
public class HuodongProductActivity extends BaseActivity implements View.OnClickListener
{
	/* 页卡内容 */
	private ViewPager vpViewPager = null;
	/* Tab页面列表 */
	private List<View> views = null;
	/* 当前Tab页面索引 */
	private int originalIndex = 0;
	/* Tab页面标签索引 */
	private ImageView cursor = null;
	/* 游标图片宽度 */
	private int cursorWidth;
	/* 动画图片位移量 */
	private int offset;

	/* 动画图片 */
	private Animation animation = null;

	/* 当前活动 */
	private ListView lvHedoProduct;

	/* 历史活动 */
	private ListView lvHisHedoProduct;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android rejects the feature request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huodong_product);
        
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_common_title);
		tvTitle.setText("领话费");
		init();
	}

	private void init()
	{
		((TextView) findViewById(R.id.tvTag1)).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTag2)).setOnClickListener(this);

		// List order fixes page indices: 0 is current activities, 1 is history. onClick,
		// getItemAtPosition and the cursor animation all assume this order.
		views = new ArrayList<View>();

		views.add(LayoutInflater.from(this).inflate(R.layout.view_huodong_listview, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.view_huodong_listview_his, null));

		vpViewPager = (ViewPager) findViewById(R.id.vpViewPager1);
		vpViewPager.setAdapter(new MyPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// The tag count must equal the page count, because the screen width is split evenly among
		// the tags.
		initCursor(views.size());

		// The list views are found inside the inflated pages held by the adapter, so they exist
		// before the pager has instantiated any page.
		MyPagerAdapter myPagerAdapter = (MyPagerAdapter) vpViewPager.getAdapter();
		View v1 = myPagerAdapter.getItemAtPosition(0);
		View v2 = myPagerAdapter.getItemAtPosition(1);

		lvHedoProduct = (ListView) v1.findViewById(R.id.lv_hedo_product);
		lvHisHedoProduct = (ListView) v2.findViewById(R.id.lv_his_hedo_product);

		// Assigned to the inherited handler field before the requests below are built, because
		// each NetParam is given this handler when it is created.
		handler = new BaseHandler(HuodongProductActivity.this, false)
		{
			@Override
			public void handleFirst()
			{
				super.handleFirst();
			}

			@Override
			public void handleMsg(int returnCode, String detail)
			{
				super.handleMsg(returnCode, detail);

				// The cases match the last NetParam argument of the four request methods.
				switch (returnCode)
				{
					case 1:
					{
						// History reply (code 1): a JSON array of Huodong shown read-only in the
						// second page.
						ArrayList<Huodong> list = (ArrayList<Huodong>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<Huodong>>()
						{
						}.getType());
						HisHedoAdapter adapter = new HisHedoAdapter(HuodongProductActivity.this, list);
						lvHisHedoProduct.setAdapter(adapter);
						break;
					}
					case 2:
					{
						// Current-activity reply (code 2): each row of its adapter has a claim
						// button that starts validation.
						ArrayList<Huodong> list = (ArrayList<Huodong>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<Huodong>>()
						{
						}.getType());
						HedoAdapter adapter = new HedoAdapter(HuodongProductActivity.this, list);
						lvHedoProduct.setAdapter(adapter);
						break;
					}
					case 3:
					{
						Huodong info = JsonTool.paraseObject(detail, Huodong.class);
						// Compared as a string, so a missing or any other result value shows the
						// failure dialog.
						if ("true".equals(info.result))
						{
							showAlertDialog("领取成功");
						}
						else
						{
							showAlertDialog("领取失败");
						}
						break;
					}
					case 4:
					{
						Huodong hedo = JsonTool.paraseObject(detail, Huodong.class);

						// Only an explicit "false" blocks the claim and shows the server's
						// message. A missing success value goes on to join, and a null parse
						// result does nothing.
						if (hedo != null && "false".equals(hedo.success))
						{
							showAlertDialog(hedo.message);
						}
						else if (hedo != null)
						{
							// The join uses the instId echoed back in the validate reply, with the
							// user's phone number as currentSerial.
							getHedoingFromServer(hedo.instId, GlobalParams.getUserPhone());
						}
						break;
					}
				}
			}
		};

		// Both replies go through the same handler but fill different lists, so they may arrive in
		// either order.
		getHedoFromServer();
		getHisHedoFromServer();
	}

	/**
	 * 历史活动，获取网络数据
	 */
	private void getHisHedoFromServer()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// Only the first page of up to 100 entries is requested.
		params.put("page", "1");
		params.put("length", "100");
		params.put("typecode", "CASH");
		// Code 1 routes the reply to the history branch of handleMsg.
		NetParam netParam = new NetParam(HuodongProductActivity.this, UriConfig.HUODONG_QUERY_HISTORY, params, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 当前活动，获取网络数据
	 */
	private void getHedoFromServer()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", "1");
		params.put("length", "100");
		params.put("typecode", "CASH");
		NetParam netParam = new NetParam(HuodongProductActivity.this, UriConfig.HUODONG_QUERY_CURRENT, params, handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 参与活动（领话费），获取网络数据
	 */
	public void getHedoingFromServer(String instId, String currentSerial)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("instId", instId);
		params.put("currentSerial", currentSerial);
		NetParam netParam = new NetParam(HuodongProductActivity.this, UriConfig.HUODONG_JOIN, params, handler, 3);
		netConnect.addNet(netParam);
	}

	/**
	 * 验证是否允许参与当前活动实例
	 */
	public void getValidateHedoFromServer(String instId)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("instId", instId);
		NetParam netParam = new NetParam(HuodongProductActivity.this, UriConfig.HUODONG_VALIDATE, params, handler, 4);
		netConnect.addNet(netParam);
	}

	public void initCursor(int tagNum)
	{
		// Decoding the drawable is only a way to learn its pixel width.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Centers the cursor under the first tag: a 720 px screen with 2 tags and a 60 px cursor
		// gives (360 - 60) / 2 = 150.
		offset = (dm.widthPixels / tagNum - cursorWidth) / 2;// 动画图片偏移量

		cursor = (ImageView) findViewById(R.id.ivCursor);

		// The matrix shifts the cursor's image by offset inside its ImageView, which places it
		// under tag 0.
		Matrix matrix = new Matrix();// 矩阵
		matrix.setTranslate(offset, 0);// 位移
		cursor.setImageMatrix(matrix);// 设置矩阵
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.tvTag1)
		{
			vpViewPager.setCurrentItem(0);
		}
		else if (v.getId() == R.id.tvTag2)
		{
			vpViewPager.setCurrentItem(1);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		public void onPageSelected(int position)
		{
			// Distance from one tag's cursor position to the next, equal to one tag width: 150 * 2
			// + 60 = 360 in the example above.
			int one = offset * 2 + cursorWidth;

			int i = one * 2;// 页卡1 -> 页卡3 偏移量

			// originalIndex is the page shown before this change, so the animation runs from that
			// tag's position to the new one.
			switch (originalIndex)
			{
				case 0:
				{
					if (position == 1)
					{
						animation = new TranslateAnimation(0, one, 0, 0);
					}
					break;
				}
				case 1:
				{
					if (position == 0)
					{
						animation = new TranslateAnimation(one, 0, 0, 0);
					}
					break;
				}
			}

			// A TranslateAnimation does not move the view itself, so fillAfter keeps the drawn
			// cursor at the end position.
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			// Remembered so the next page change knows where the cursor starts.
			originalIndex = position;
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		public void onPageScrollStateChanged(int statu)
		{
		}
	}

	class MyPagerAdapter extends PagerAdapter
	{
		private List<View> views;

		public MyPagerAdapter(List<View> views)
		{
			this.views = views;
		}

		public int getCount()
		{
			return views.size();
		}

		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		/**
		 * The same view objects are removed and re-added as pages scroll, so each page keeps its
		 * list and adapter.
		 */
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(views.get(position));
		}

		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		public View getItemAtPosition(int position)
		{
			return views.get(position);
		}
	}

	/**
	 * Rows of current activities, each with a claim button.
	 */
	class HedoAdapter extends BaseAdapter
	{
		private Context context;
		private List<Huodong> hedoList;

		public HedoAdapter(Context context, List<Huodong> hedoList)
		{
			this.context = context;
			this.hedoList = hedoList;
		}

		@Override
		public int getCount()
		{
			return hedoList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;

			// A recycled row already holds its child views in the tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.listitem_huodong, null);
				holder.tvInstName = (TextView) convertView.findViewById(R.id.tv_instName);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.tvEndtime = (TextView) convertView.findViewById(R.id.tv_endtime);
				holder.btTimeBuy = (Button) convertView.findViewById(R.id.btn_time_buy);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvInstName.setText(hedoList.get(position).instName);
			// tvDesc shows the end date and tvEndtime shows the description.
			holder.tvDesc.setText("截止日期:" + hedoList.get(position).endTime);
			holder.tvEndtime.setText(hedoList.get(position).description);

			final int fposition = position;
			// The listener is set again on each bind, because a recycled row's button would
			// otherwise still claim the item it showed before.
			holder.btTimeBuy.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					getValidateHedoFromServer(hedoList.get(fposition).instId);
				}
			});

			return convertView;
		}

		private class ViewHolder
		{
			TextView tvInstName;
			TextView tvDesc;
			TextView tvEndtime;
			Button btTimeBuy;
		}

	}

	/**
	 * Same row layout logic as HedoAdapter but with the history layout and no claim button.
	 */
	class HisHedoAdapter extends BaseAdapter
	{
		private Context context;
		private List<Huodong> hedoList;

		public HisHedoAdapter(Context context, List<Huodong> hedoList)
		{
			this.context = context;
			this.hedoList = hedoList;
		}

		@Override
		public int getCount()
		{
			return hedoList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;

			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.listitem_huodong_his, null);
				holder.tvInstName = (TextView) convertView.findViewById(R.id.tv_instName);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.tvEndtime = (TextView) convertView.findViewById(R.id.tv_endtime);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// History rows fill the same three fields as current rows, with the end date and
			// description swapped the same way.
			holder.tvInstName.setText(hedoList.get(position).instName);
			holder.tvDesc.setText("截止日期:" + hedoList.get(position).endTime);
			holder.tvEndtime.setText(hedoList.get(position).description);

			return convertView;
		}

		private class ViewHolder
		{
			TextView tvInstName;
			TextView tvDesc;
			TextView tvEndtime;
		}

	}

}
