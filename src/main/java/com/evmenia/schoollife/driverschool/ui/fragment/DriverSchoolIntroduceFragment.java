/*
 * Shows a driving school's introduction: a picture carousel that advances on its own, with one
 * indicator dot per picture, above the intro text. onCreateView runs init, which reads schoolId
 * from the host activity's intent and wires the views and the response handler. It then runs
 * getData, whose reply is parsed into DriverSchoolIntroduceBean and handed to bindData. Between
 * onStart and onStop a background scheduler advances currentIndex and posts to mHandler, which
 * moves the ViewPager on the main thread. Manual swipes write the same index through
 * MyPagerChangeListener, so views and currentIndex are read and written under the viewpager lock.
 */
package com.evmenia.schoollife.driverschool.ui.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.driverschool.entity.DriverSchoolIntroduceBean;
import com.evmenia.schoollife.driverschool.ui.adapter.ViewPagerAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DriverSchoolIntroduceFragment extends Fragment {
	
	private DriverSchoolIntroduceBean bean;  //驾校简介实体
	private String schoolId;   //驾校id
	private ViewPager viewpager;  //轮播图
	/**
	 * The scheduler thread reads the size of this list, so every add and every size check
	 * synchronizes on viewpager.
	 */
	private ArrayList<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();  //轮播图集合
	private ScheduledExecutorService mScheduledExecutorService; 	//定时轮播控制器
	private int currentIndex = 0;  //轮播图当前下标
	private View view;
	private BaseHandler handler;
	private TextView introduceTv;  //驾校简介
	private LinearLayout circleLayout;  //点集合
	/**
	 * Filled in step with views, so a page position is also the index of its dot.
	 */
	private List<ImageView> circleViews = new ArrayList<ImageView>();  //点块集合
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_driverschool_introduce, null);
		// init must come before getData, which needs schoolId and the handler that init sets.
		init();   //初始化
		getData();   //获取数据
		return view;
		
	}
	
	
	public void init() {
		schoolId=getActivity().getIntent().getStringExtra("schoolId");
		introduceTv = (TextView) view.findViewById(R.id.introduceTv);
		viewpager = (ViewPager)view.findViewById(R.id.viewpager);
		viewpager.setOnPageChangeListener(new MyPagerChangeListener());
		circleLayout=(LinearLayout)view.findViewById(R.id.circleLayout);
		handler = new BaseHandler(getActivity()){

			@Override
			public void handleMsg(int what, String results) {
				switch (what) {
				case 0:

					break;
				// getData tags its request with 1, and this branch keeps the parsed bean and
				// builds the carousel and the text.
				case 1:
					bean = JsonTool.paraseObject(results, DriverSchoolIntroduceBean.class);
					bindData();
					break;
				}
			}

			@Override
			public void handleFirst() {
				
			}
	    	
	    };
	}
	
	/**
	 * 获取数据
	 * */
	public void getData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("schoolId", schoolId);
		String params = new JSONObject(paramsMap).toString();
		params = "?params=" + params;
		// The filter JSON is appended as is. For example, schoolId "12" gives
		// /driver/school/queryDriverIntro?params={"schoolId":"12"}.
		NetParam param = new NetParam(getActivity(), "/driver/school/queryDriverIntro" + params, handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(param);
	}
	
	
	/**
	 * 绑定数据
	 * */
	public void bindData() {
		
		// One 15dp square layout is shared by every dot.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				UiTool.dpToPx(getActivity(), 15), UiTool.dpToPx(getActivity(), 15));   // 点块布局参数属性
		lp.gravity = Gravity.CENTER;   // 点块布局参数属性 （居中）
		
		//遍历轮播图List
		for (int i=0; i<bean.driverSchoolIntroPicList.size(); i++) {
			SimpleDraweeView picIv = new SimpleDraweeView(getActivity());
			GenericDraweeHierarchy hierarchy = picIv.getHierarchy();
			hierarchy.setPlaceholderImage(R.drawable.article_img);
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			picIv.setHierarchy(hierarchy);
			// Final so that the click listener below opens the same picture. An empty path leaves
			// the placeholder image in place.
			final String path = bean.driverSchoolIntroPicList.get(i).introPicPathUrl;
			if (StringTool.isNotNull(path)) {
				picIv.setImageURI(Uri.parse(path));
			}
			//图片点击事件
			picIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UiTool.showPic(getActivity(), path);  //放大查看图片
				}
			});
			// Added under the lock because ScrollTask reads views.size() from the scheduler
			// thread.
			synchronized (viewpager) {
				views.add(picIv);
			}

			ImageView imageView = new ImageView(getActivity());  //创建新的点块
			imageView.setImageResource(R.drawable.feature_point);  //点块样式
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  //设置点块缩放样式
			circleViews.add(imageView); //添加点块到list
			circleLayout.addView(imageView, lp);  //将点块添加到点集合界面中
		}
		// The adapter is set after the loop, so it receives every picture at once.
		viewpager.setAdapter(new ViewPagerAdapter(views)); //绑定适配器和集合
		viewpager.setCurrentItem(currentIndex);  //选择当前页
		
		String data = bean.schoolIntro;
	     // "\r\n" is replaced before "\n", so Windows line endings become a single <br> with no
	     // stray "\r", which Html.fromHtml needs in order to keep the breaks.
	     data=data.replace("\r\n", "<br>");
	     data=data.replace("\n", "<br>");
	     introduceTv.setText(Html.fromHtml(data));
	}
	
	/**
	 * 在主线程切换轮播图到当前下标
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewpager.setCurrentItem(currentIndex);
		}
	};
	
	
	@Override
	public void onStart() {
		// A new executor is created on each start, because the one shut down in onStop cannot take
		// tasks again.
		mScheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// The first advance comes 1 second after the start, then one every 2 seconds.
		mScheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	public void onStop() {
		mScheduledExecutorService.shutdown();
		super.onStop();
	}
	
	/**
	 * 轮播图定时器线程
	 * */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewpager) {
				if (views.size() == 0) {
					return;  //数据未加载时跳过，避免除零终止定时任务
				}
				// Wraps back to the first picture. With 3 pictures, index 2 becomes (2+1)%3 = 0.
				currentIndex = (currentIndex + 1)
						% views.size();
				mHandler.obtainMessage().sendToTarget();
			}
		}
	}
	
	/**
	 * 轮播图监听事件类
	 * */
	private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Remembers the highlighted dot, so each selection restyles only two dots.
		 */
		private int oldPosition = 0;
		
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			synchronized (viewpager) {
				// Swipes are recorded too, so the next automatic step continues from the page the
				// user picked.
				currentIndex = arg0;
			}
			circleViews.get(oldPosition).setImageResource(
					R.drawable.feature_point);  //上一个点恢复默认样式
			circleViews.get(arg0).setImageResource(
					R.drawable.feature_point_cur);  //当前的点改为选中样式
			oldPosition = arg0;
		}
	}
}
