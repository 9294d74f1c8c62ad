/*
 * Supplies seven fixed weekday labels from WEEK_DAYS, starting at position 0 with 日. The count is
 * the array length, so the labels fill exactly one row of a seven-column grid.
 */
package com.evmenia.myschool.carrieroperator.ui.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 签到日历的星期表头，星期天为每周第一天（与 CalendarGridViewAdapter 一致）。
 */
public class TitleGridAdapter extends BaseAdapter {
	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private Activity activity;

	public TitleGridAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return WEEK_DAYS.length;
	}

	@Override
	public String getItem(int position) {
		return WEEK_DAYS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is already a TextView made by an earlier call, so centring and the
		// opaque ARGB text colour are applied only to new ones. The label text is set every time.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(activity);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(0xff333333);
		}
		tv.setText(WEEK_DAYS[position]);
		return tv;
	}
}
