/*
 * Switches one container between news, dynamic and notice fragments as three text tabs are tapped.
 * The fragments are created once in initView and reused on every switch. Each switch colours every
 * tab black, then colours the chosen tab blue and commits a transaction that puts the chosen
 * fragment in the container. The screen opens on index 0.
 */
package com.evmenia.myschool.oldschoolnews.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.ui.fragment.DynamicFragment;
import com.evmenia.myschool.schoolnews.ui.fragment.NewsFragment;
import com.evmenia.myschool.schoolnews.ui.fragment.NoticeFragment;

public class SchoolNewsActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_news;
	private TextView tv_dynamic;
	private TextView tv_notice;
	private NewsFragment fragment1;
	private DynamicFragment fragment2;
	private NoticeFragment fragment3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldschoolnews_activity_school_news);

		initView();
		initEvent();
		changeFragment(0);
	}

	private void initView()
	{
		// Created once, so each tab keeps the same fragment instance for the life of the activity.
		fragment1 = new NewsFragment();
		fragment2 = new DynamicFragment();
		fragment3 = new NoticeFragment();

		tv_news = (TextView) findViewById(R.id.news_bt_newsinfo);
		tv_dynamic = (TextView) findViewById(R.id.news_bt_dynamicinfo);
		tv_notice = (TextView) findViewById(R.id.news_bt_noticeinfo);

		TextView tv = (TextView) findViewById(R.id.tv_common_title);
		tv.setText("新闻动态");
	}

	public void initEvent()
	{
		tv_news.setOnClickListener(this);
		tv_dynamic.setOnClickListener(this);
		tv_notice.setOnClickListener(this);
	}

	/**
	 * 0新闻 1动态 2公告
	 */
	public void changeFragment(int i)
	{
		// Resetting all three tabs first leaves only the chosen tab blue.
		reSetColor();
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		switch (i)
		{
			case 0:
				// replace removes whatever the container holds, so switching tabs takes the
				// previous fragment out; show is used when the chosen fragment is still added,
				// such as when the current tab is tapped again.
				if (!fragment1.isAdded())
				{
					ft.replace(R.id.news_container, fragment1);
					tv_news.setTextColor(this.getResources().getColor(R.color.blue));
				}
				else
				{
					ft.show(fragment1);
					tv_news.setTextColor(this.getResources().getColor(R.color.blue));
				}
				break;
			case 1:
				if (!fragment2.isAdded())
				{
					ft.replace(R.id.news_container, fragment2);
					tv_dynamic.setTextColor(this.getResources().getColor(R.color.blue));
				}
				else
				{
					ft.show(fragment2);
					tv_dynamic.setTextColor(this.getResources().getColor(R.color.blue));
				}
				break;
			case 2:
				if (!fragment3.isAdded())
				{
					ft.replace(R.id.news_container, fragment3);
					tv_notice.setTextColor(this.getResources().getColor(R.color.blue));
				}
				else
				{
					ft.show(fragment3);
					tv_notice.setTextColor(this.getResources().getColor(R.color.blue));
				}
				break;
			// Any other index only resets the colours and commits an empty transaction.
			default:
				break;
		}
		ft.commit();
	}

	@SuppressWarnings("unused")
	private void hideFragment(FragmentTransaction ft)
	{
		if (fragment1 != null)
		{
			ft.hide(fragment1);
		}
		if (fragment2 != null)
		{
			ft.hide(fragment2);
		}
		if (fragment3 != null)
		{
			ft.hide(fragment3);
		}
	}

	private void reSetColor()
	{
		tv_news.setTextColor(Color.BLACK);
		tv_dynamic.setTextColor(Color.BLACK);
		tv_notice.setTextColor(Color.BLACK);
	}

	@Override
	public void onClick(View v)
	{
		// Each tab id maps to the index documented on changeFragment.
		if (v.getId() == R.id.news_bt_newsinfo)
		{
			changeFragment(0);
		}
		else if (v.getId() == R.id.news_bt_dynamicinfo)
		{
			changeFragment(1);
		}
		else if (v.getId() == R.id.news_bt_noticeinfo)
		{
			changeFragment(2);
		}
	}
}
