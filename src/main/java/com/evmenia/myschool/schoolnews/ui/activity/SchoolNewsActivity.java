/*
 * Tabbed screen that shows one of three list fragments in a single container and highlights the
 * chosen tab. onCreate inflates the layout, wires the three tab TextViews to this activity's
 * onClick and opens tab 0. Each click maps a tab id to an index for changeFragment, which recolors
 * the tabs and swaps the fragment inside one transaction. The three fragment instances are created
 * once and reused for every switch.
 */
package com.evmenia.myschool.schoolnews.ui.activity;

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

/**
 * 校园新闻主页
 * 
 * 
 */
public class SchoolNewsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Tab labels; the selected one is drawn blue and the rest black.
	 */
	private TextView tv_news, tv_dynamic, tv_notice;
	/**
	 * Created once in initView, so every tab switch reuses the same instance and its list data.
	 */
	private NewsFragment fragment1;
	private DynamicFragment fragment2;
	private NoticeFragment fragment3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_news);
		// initView must run first, because initEvent and changeFragment dereference the tab and
		// fragment fields it assigns.
		initView();
		initEvent();
		changeFragment(0);
	}

	private void initView() {
		fragment1 = new NewsFragment();
		fragment2 = new DynamicFragment();
		fragment3 = new NoticeFragment();
		tv_news = (TextView) findViewById(R.id.news_bt_newsinfo);
		tv_dynamic = (TextView) findViewById(R.id.news_bt_dynamicinfo);
		tv_notice = (TextView) findViewById(R.id.news_bt_noticeinfo);
		((TextView) findViewById(R.id.tv_common_title)).setText("新闻动态");
	}

	public void initEvent() {
		tv_news.setOnClickListener(this);
		tv_dynamic.setOnClickListener(this);
		tv_notice.setOnClickListener(this);
	}

	/**
	 * Resets every tab to black first so only the chosen tab ends up blue. A fragment not yet
	 * added replaces whatever is in news_container, while an added one is only shown. An index
	 * outside 0 to 2 commits an empty transaction and leaves all tabs black.
	 */
	public void changeFragment(int index) {// 实现fragment切换的方法
		reSetColor();
		FragmentManager fragmentManager = getSupportFragmentManager();// 得到FragmentManager
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开启一个事务
		switch (index) {
		case 0:// 显示第一个页面
			if (!fragment1.isAdded()) {
				// Replace removes the fragment now in the container; adding one back later
				// rebuilds its view, and each fragment's onCreateView clears its list and reloads
				// page 1.
				fragmentTransaction.replace(R.id.news_container, fragment1);
				tv_news.setTextColor(getResources().getColor(R.color.blue));
			} else {
				fragmentTransaction.show(fragment1);
				tv_news.setTextColor(getResources().getColor(R.color.blue));
			}
			break;
		case 1:// 显示第二个页面
			if (!fragment2.isAdded()) {
				fragmentTransaction.replace(R.id.news_container, fragment2);
				tv_dynamic.setTextColor(getResources().getColor(R.color.blue));
			} else {
				fragmentTransaction.show(fragment2);
				tv_dynamic.setTextColor(getResources().getColor(R.color.blue));
			}
			break;
		case 2:// 显示第三个页面
			if (!fragment3.isAdded()) {
				fragmentTransaction.replace(R.id.news_container, fragment3);
				tv_notice.setTextColor(getResources().getColor(R.color.blue));
			} else {
				fragmentTransaction.show(fragment3);
				tv_notice.setTextColor(getResources().getColor(R.color.blue));
			}
			break;
		default:
			break;
		}
		// None of the replace or show steps take effect until this commit.
		fragmentTransaction.commit();
	}

	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (fragment1 != null)
			fragmentTransaction.hide(fragment1);
		if (fragment2 != null)
			fragmentTransaction.hide(fragment2);
		if (fragment3 != null)
			fragmentTransaction.hide(fragment3);

	}

	/**
	 * Black is the unselected color; changeFragment then paints the chosen tab blue.
	 */
	private void reSetColor() {
		tv_news.setTextColor(Color.BLACK);
		tv_dynamic.setTextColor(Color.BLACK);
		tv_notice.setTextColor(Color.BLACK);
	}

	@Override
	public void onClick(View v) {
		// Only the three tab ids are handled; clicks from any other view are ignored.
		if (v.getId() == R.id.news_bt_newsinfo) {
			changeFragment(0);
		} else if (v.getId() == R.id.news_bt_dynamicinfo) {
			changeFragment(1);
		} else if (v.getId() == R.id.news_bt_noticeinfo) {
			changeFragment(2);
		}
	}

}
