/*
 * Lists week labels and marks the one equal to currentWeek. Rows are recycled through a ViewHolder
 * tag, so both branches set the background and the text colour.
 */
package com.evmenia.myschool.coursetable.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

public class WeekAdapter extends BaseAdapter {
	private Activity context = null;
	public String currentWeek = "";
	private LayoutInflater layoutInflater;

	private ArrayList<String> weekData;

	public WeekAdapter(Activity context,
			ArrayList<String> courseData, String curWeek) {
		this.context = context;
		this.weekData = courseData;
		this.currentWeek = curWeek;
	}

	@Override
	public int getCount() {
		// Requires non-null weekData, unlike getItem, which checks for null.
		return weekData.size();
	}

	@Override
	public Object getItem(int position) {
		if (weekData != null && weekData.size() > 0)
			return weekData.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewCache;
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.layout_week_item,
					null);
			viewCache = new ViewHolder();

			viewCache.weekText = (TextView) convertView
					.findViewById(R.id.week_text);

			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewHolder) convertView.getTag();
		}

		String weekStr = weekData.get(position);
		viewCache.weekText.setText(weekData.get(position));
		// Exact string match: with currentWeek "5", the entry "5" shows as "5（本周）" on a blue
		// background with white text.
		if (currentWeek.equals(weekStr)) {//本周
			viewCache.weekText.setBackgroundColor(context.getResources()
					.getColor(R.color.blue_background));
			viewCache.weekText.setText(weekStr+"（本周）");
			viewCache.weekText.setTextColor(Color.WHITE);
		} else {
			// Other weeks get a transparent background and the table colour, undoing any highlight
			// left on a recycled row.
			viewCache.weekText.setBackgroundColor(context.getResources()
					.getColor(R.color.transparent));
			viewCache.weekText.setTextColor(context.getResources().getColor(
					R.color.course_table_bg));
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView weekText;
	}


}
