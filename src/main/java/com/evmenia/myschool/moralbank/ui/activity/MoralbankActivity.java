/*
 * Home screen of the moral bank: after a login check, it sets up a two-image banner that scrolls
 * on its own, plus panels that open QueryActivity, IntroduceActivity and IntegralActivity. In
 * onStart a single-thread scheduler starts running ScrollTask every 2 seconds, first after 1
 * second. The task moves currentIndex on, wrapping around the image count, and posts a message so
 * that mHandler moves the ViewPager on the main thread. onStop shuts the scheduler down.
 * MyPagerChangeListener writes the selected page back into currentIndex and moves the highlighted
 * dot, so manual swipes and automatic scrolling share one index.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 道德银行
 */
public class MoralbankActivity extends BaseActivity {
    /**
     * One prebuilt ImageView per entry of imageIds, in the same order; MyAdapter hands them out by
     * position.
     */
    private List<ImageView> imageViews;
    private int[] imageIds;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Written on the scheduler thread by ScrollTask and on the main thread by onPageSelected.
     */
    private int currentIndex = 0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentIndex);
        }
    };

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Moving the index on and posting the message both happen while holding the pager
            // object's monitor.
            synchronized (mViewPager) {
                Log.i("", "currentIndex:" + currentIndex);
                // With two images the index goes from 0 to 1, then from 1 back to 0.
                currentIndex = (currentIndex + 1) % imageViews.size();
                // The message carries no data; the handler reads currentIndex when it runs, so a
                // swipe that lands in between changes the page it scrolls to.
                mHandler.obtainMessage().sendToTarget();
            }
        }

    }

    private LinearLayout introduce;
    private LinearLayout query;
    private LinearLayout deposit;
    private  LinearLayout example;
    private LinearLayout millonaire;

    private ViewPager mViewPager;
    private List<View> mViews;
    private TextView tv_common_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.moralbank);
        // A missing or empty login token opens the login screen and finishes this one. init is
        // skipped, so the pager and image lists stay unset; if no login class is found, the
        // activity stays open in that state.
        if (GlobalParams.getUserPassword() == null || "".equals(GlobalParams.getUserPassword())) {
            Class<?> descClass = UiTool.getUiClass(this, "uikey_user_login");
            if (descClass != null) {
                startActivity(new Intent(this, descClass));
                finish();
            }
        } else {
            init();
        }

    }

    @Override
    public void onStart() {

        // A new executor is made on each onStart because the one shut down in onStop cannot take
        // new tasks.
        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔2秒钟切换一张图片
        mScheduledExecutorService.scheduleAtFixedRate(
                new ScrollTask(), 1, 2, TimeUnit.SECONDS);

        super.onStart();
    }

    @Override
    public void onStop() {

        // 当Activity不可见的时候停止切换
        mScheduledExecutorService.shutdown();
        super.onStop();
    }

    public void init() {
        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("道德银行");
        introduce = (LinearLayout) findViewById(R.id.introduce);
        deposit = (LinearLayout) findViewById(R.id.deposit);
        query = (LinearLayout) findViewById(R.id.query);
        /*页面的滚动*/
        imageIds = new int[]{
                R.drawable.ico_one,
                R.drawable.ico_tow,
        };
        // 将图片装载到列表中
        imageViews = new ArrayList<ImageView>();
        // Builds the views once, so MyAdapter reuses the same ImageView for a position each time
        // it is shown.
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageIds[i]);
            // CENTER_CROP fills the whole page and crops any overflow rather than leaving bars.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }

        // 页面指示点，用来标示这是第几页
        mViews = new ArrayList<View>();
        // The dots are indexed by page position in onPageSelected, so there must be one here for
        // each image, in the same order.
        mViews.add(findViewById(R.id.imashow1));
        mViews.add(findViewById(R.id.imashow2));

        mViewPager = (ViewPager) findViewById(R.id.myschool_viewPager);
        // 关联ViewPager和ImageView
        mViewPager.setAdapter(new MyAdapter());
        // Hooks the listener that keeps currentIndex and the dots in step with manual swipes.
        mViewPager.setOnPageChangeListener(new MyPagerChangeListener());

        // All three panels share one listener, which picks the target screen by the clicked view's
        // id.
        query.setOnClickListener(listener);
        introduce.setOnClickListener(listener);
        deposit.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.query) {
                Intent intent = new Intent(MoralbankActivity.this, QueryActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.introduce) {
                Intent intent = new Intent(MoralbankActivity.this, IntroduceActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.deposit) {
                Intent intent = new Intent(MoralbankActivity.this, IntegralActivity.class);
                startActivity(intent);
            }
        }
    };

    // 对应的图片适配器
    private class MyAdapter extends PagerAdapter {
        /**
         * Sizes the pager from imageIds and serves the prebuilt views from imageViews.
         */
        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));

            // The returned object is the view itself, which is what lets isViewFromObject compare
            // by identity.
            return imageViews.get(position);
        }

        /**
         * The same ImageView instance is added again when its page returns, so it must be removed
         * here first; adding a view that still has a parent throws.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    // 对应的图片监听器
    private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The index of the dot that is currently highlighted; it starts at 0 to match the first
         * page.
         */
        private int oldPosition = 0;

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // 当前页面被滑动时调用
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            // Keeps the scroll task continuing from the page the user swiped to.
            currentIndex = position;
            // The old dot is reset before the new one is marked; for example, going from page 0 to
            // page 1 resets dot 0 and highlights dot 1.
            mViews.get(oldPosition).setBackgroundResource(R.drawable.feature_point);
            mViews.get(position).setBackgroundResource(R.drawable.feature_point_cur);
            oldPosition = position;
        }
    }

}
