/*
 * Serves a fixed list of SimpleDraweeView pages to a ViewPager, using each view as its own page
 * key.
 */
package com.evmenia.schoollife.driverschool.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 轮播图适配器：每页就是给定的图片控件。
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<SimpleDraweeView> views;

	public ViewPagerAdapter(ArrayList<SimpleDraweeView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view must be removed here: a view can have only one parent, so adding it again later
		// would fail if it stayed attached.
		container.removeView((View) object);
	}
}
