/*
 * Shows the user's posts in two swipeable tabs, main posts and replies, each a fragment in a
 * ViewPager linked to a TabLayout. A progress indicator is shown while the view is built. It
 * closes when the "MyPostMainActivity" EventBus event arrives, which MyPostFragment posts when its
 * response comes in.
 */
package com.evmenia.myschool.corporation.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.ui.common.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的帖子主界面
 */
public class MyPostMainActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager pager;
    private FragmentViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_my_post_main_activity);
        // Registered in onCreate, before the fragments start loading, so the event is not missed;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initFragment();
    }

    private void initView() {
        showProgress();
        ((TextView) findViewById(R.id.tv_common_title)).setText("我的帖子");
        tabLayout = (TabLayout) findViewById(R.id.bbs_my_post_tab);
        pager = (ViewPager) findViewById(R.id.bbs_my_post_pager);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        MyPostFragment postFragment = new MyPostFragment();
        MyPostReplyFragment replyFragment = new MyPostReplyFragment();
        fragmentList.add(postFragment);
        fragmentList.add(replyFragment);
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        // Linking to the pager rebuilds the tabs from the adapter, so titles are set only
        // afterwards; tab 0 is the post list and tab 1 the reply list, in fragmentList order.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.getTabAt(0).setText("主贴");
        tabLayout.getTabAt(1).setText("回帖");
    }

    /**
     * Found by EventBus through the tag; the boolean is ignored.
     */
    @Subscriber(tag = "MyPostMainActivity")
    private void closePro(boolean close) {
        closeProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
