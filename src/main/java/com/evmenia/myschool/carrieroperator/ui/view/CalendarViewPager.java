/*
 * Makes the pager as tall as its tallest attached page, rather than taking whatever height its
 * parent offers.
 */
package com.evmenia.myschool.carrieroperator.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 签到日历的月份翻页：高度取最高一页的高度，以便在 wrap_content 布局中显示完整日历。
 */
public class CalendarViewPager extends ViewPager {

	public CalendarViewPager(Context context) {
		super(context);
	}

	public CalendarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each page is measured at the pager's width with no height limit, so it reports its
			// full natural height.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// For example, pages measuring 300 and 360 give an exact height of 360. With no pages, or
		// only zero heights, the parent's spec is passed on unchanged.
		if (height > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
