/*
 * Serves the pager a fixed list of views handed in by the caller. Each page adds the view at its
 * position to the container and removes it when the pager drops the page. The view object itself
 * is the page key.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The pages of BBSImagePager: one picture view a page, in the order given.
 */
public class BBSImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<SimpleDraweeView> views;

	public BBSImagePagerAdapter(Context context, List<SimpleDraweeView> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so destroyItem must remove it before this position is
		// instantiated again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
