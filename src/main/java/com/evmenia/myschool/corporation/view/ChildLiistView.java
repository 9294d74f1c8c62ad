package com.evmenia.myschool.corporation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView placed inside another list's row: it takes the height of all its rows instead of
 * scrolling.
 */
public class ChildLiistView extends ListView {

	public ChildLiistView(Context context) {
		super(context);
	}

	public ChildLiistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
