/*
 * A ViewPager that stops taking touch gestures away from its children while the shared flag
 * Constant.ISITEMSCROLL is true.
 */
package com.xx.evmenia.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evmenia.common.Constant;

/**
 * 自定义ViewPager
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Returning false leaves the drag to the child view. When the flag is false, paging works
		// as normal.
		if(Constant.ISITEMSCROLL){
			return false;
		}
		return super.onInterceptTouchEvent(arg0);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
