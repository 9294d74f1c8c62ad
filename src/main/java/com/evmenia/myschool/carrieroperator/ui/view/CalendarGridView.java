/*
 * Configures a grid for one calendar page in code: seven columns, one-pixel gaps between cells, a
 * transparent background, and a transparent selector so touched cells show no highlight.
 */
package com.evmenia.myschool.carrieroperator.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import com.evmenia.common.view.MyGridview;

/**
 * 签到日历的一页：七列（一周），不自行滚动，按全部行高度测量。
 */
public class CalendarGridView extends MyGridview {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setGravity(Gravity.CENTER_VERTICAL);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setBackgroundColor(Color.TRANSPARENT);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
}
