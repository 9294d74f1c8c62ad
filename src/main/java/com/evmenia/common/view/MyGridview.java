package com.evmenia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that does not scroll by itself: it measures to the full height of its rows, so it can
 * sit inside a ScrollView or a list row.
 */
public class MyGridview extends GridView {

	public MyGridview(Context context) {
		super(context);
	}

	public MyGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
