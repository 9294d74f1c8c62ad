/*
 * Shows a two-page evaluation screen for one user: a header filled from a user-info query, a tab
 * strip, and a ViewPager whose pages are the embedded Mypage1 (self score) and Mypage2 (class
 * score) activities. onCreate stores the intent's pageType, id and card in static fields that the
 * pages read. It then starts both pages through a LocalActivityManager and wires the tabs and the
 * pager so that either one moves the other. The title is built from
 * MeasurementActivity.parentTypeId. The header request is sent after the handler is set, and its
 * reply comes back as return code 1.
 */
package com.evmenia.myschool.measurement.ui.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.ui.activity.EmptyActivity;
import com.evmenia.userself.entity.userinfo.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEvaluationActivity extends BaseActivity{

	//我的测评
	private Context context=null;
	private LocalActivityManager manager = null;
	private ViewPager pager = null;
	private TextView name,departments,professional,the_class,tv_common_title;
	private SimpleDraweeView img_touxiang;
	private List<View> listViews;
	private MyPageAdapter myPageAdapter;
	private TabHost tabHost;
	private Intent intent;
	/**
	 * Read here and by Mypage2: value 2 opens on the class-score page, and value 1 makes Mypage2
	 * view-only.
	 */
	public static int pageType;
	/**
	 * Collects every parsed user-info reply; the header always shows element 0.
	 */
	private ArrayList<UserInfo> userInfos=new ArrayList<UserInfo>();
	/**
	 * Set from the launching intent and read by Mypage1 and Mypage2 when they query and submit, so
	 * they are assigned before the pages are started below.
	 */
	public static String otherUserId,card;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.evaluation);
		pageType=getIntent().getIntExtra("pageType", 0);
		otherUserId=getIntent().getStringExtra("id");
		card=getIntent().getStringExtra("card");
		tv_common_title=(TextView)findViewById(R.id.tv_common_title);
		tv_common_title.setText(MeasurementActivity.parentTypeId+"综合测评");
		pager=(ViewPager)findViewById(R.id.viewpager);
		name=(TextView)findViewById(R.id.name);
		departments=(TextView)findViewById(R.id.departments);
		professional=(TextView)findViewById(R.id.professional);
		the_class=(TextView)findViewById(R.id.the_class);
		img_touxiang=(SimpleDraweeView)findViewById(R.id.img_touxiang);
		listViews=new ArrayList<View>();
		manager = new LocalActivityManager(MyEvaluationActivity.this, true);
		// dispatchCreate must run before the startActivity calls in getView, so the embedded pages
		// are created along with this activity.
		manager.dispatchCreate(savedInstanceState);
		context=MyEvaluationActivity.this;
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Each page is a started activity whose window view becomes a pager page; the ids "A" and
		// "B" match the tab tags tested in onTabChanged.
		intent = new Intent(context, Mypage1.class);
		listViews.add(getView("A", intent));
		intent = new Intent(context, Mypage2.class);
		listViews.add(getView("B", intent));
		tabHost.setup();
		// setup(manager) is needed because the tabs below take intent content; both tabs point at
		// EmptyActivity, so the tab strip is only a header and the pager shows the real pages.
		tabHost.setup(manager);
		Intent tmpIntent = new Intent(context, EmptyActivity.class);
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator("自评分").setContent(tmpIntent));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator("班评分").setContent(tmpIntent));
		
		myPageAdapter = new MyPageAdapter(listViews);
		pager.setAdapter(myPageAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);// 改变tab选择
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Tabs and pager keep each other in step: a tab change restyles the strip and moves the
		// pager, and a swipe moves the tab back through onPageSelected.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTabStyle(tabHost);// 改变背景
				if ("A".equals(tabId)) {
					pager.setCurrentItem(0);
				} else if ("B".equals(tabId)) {
					pager.setCurrentItem(1);
				}
			}
		});
		// Moving to page 1 fires onPageSelected, which switches the tab, and the tab listener then
		// restyles the strip.
		if(pageType==2){
			pager.setCurrentItem(1);
		}
		// Styles the strip for the first tab, which fires no tab-change event of its own.
		updateTabStyle(tabHost);
		// The handler must exist before queryUserinfo passes it into NetParam.
		setHandler();
    	queryUserinfo(card);
	}
	
	/**
	 * Posts the card number with the token; the reply reaches handleMsg as return code 1.
	 */
	public void queryUserinfo(String card){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("CARD", card);
		NetParam netParam = new NetParam(MyEvaluationActivity.this,
				"/aboutUserCherk/aboutUserInfoQuery", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	public void setHandler(){
		handler = new BaseHandler(MyEvaluationActivity.this) {

			@Override
			public void handleFirst() {
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<UserInfo> temp = (ArrayList<UserInfo>) JsonTool.paraseObject(
							detail, new TypeToken<ArrayList<UserInfo>>() {
							}.getType());
					userInfos.addAll(temp);
					// Major and grade are skipped when the server sends an empty value or the text
					// "null", which leaves the layout's default text in place.
					if (!"null".equals(userInfos.get(0).majorName) && !TextUtils.isEmpty(userInfos.get(0).majorName)) {
						professional.setText(userInfos.get(0).majorName);
					} 
				    if(!"null".equals(userInfos.get(0).gradeName) && !TextUtils.isEmpty(userInfos.get(0).gradeName)){
				    	the_class.setText(userInfos.get(0).gradeName);
				    }
				    name.setText(userInfos.get(0).zhName);
				    img_touxiang.setImageURI(Uri.parse(userInfos.get(0).avatarUrl));
					break;
					default:
						break;
				}
			}
		};
	}
	@Override  
    protected void onDestroy() {  
       Log.e("acitivyt0:", "onDestroy");
       finish();
       super.onDestroy(); 
   } 
	
	@Override  
	public void finish() {  
        // Every close reports RESULT_OK with no data to the caller.
        this.setResult(RESULT_OK, null);   
	    super.finish();   
	}

	//引入activity 中的内容view
	private View getView(String id, Intent intent) {
		// Starts the child activity under the given id and returns the top view of its window for
		// use as a pager page.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Serves a fixed list of pre-built views; the pager adds and removes them as it needs them,
	 * while the list keeps them.
	 */
	private class MyPageAdapter extends PagerAdapter
	{
		private List<View> list;
		private MyPageAdapter(List<View> list)
		{
			this.list = list;
		}
		@Override
		public void destroyItem(View view, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) view);
			pViewPager.removeView(list.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			ViewPager pViewPager = ((ViewPager) view);
			pViewPager.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever the adapter is notified of
			// a change.
			return POSITION_NONE;
		}

	}

	/**
	 * Sizes are set in pixels on each tab's existing layout params. The current tab's title turns
	 * red (255,67,66) and the others turn black.
	 */
	public void updateTabStyle(TabHost tabHost) {
		TabWidget tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View view = tabWidget.getChildAt(i);
			view.setBackgroundResource(R.drawable.corner_with_2dp);
			TextView tv = (TextView) view.findViewById(android.R.id.title);
			tv.setTextSize(18);
			tv.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			tabWidget.getChildAt(i).getLayoutParams().height = 100;
			tabWidget.getChildAt(i).getLayoutParams().width = 65;;
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(Color.rgb(255, 67, 66));
			} else {
				tv.setTextColor(Color.rgb(0,0, 0));
			}
			view.setTag(i);
			// Replaces the tab's own click handling: the click moves only the pager, and
			// onPageSelected then switches the tab. Only indices 0 and 1 are handled.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					switch (index) {
					case 0:
						pager.setCurrentItem(0);
						break;
					case 1:
						pager.setCurrentItem(1);
						break;
					}
				}
			});
		}
	}
}
