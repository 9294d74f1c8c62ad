/*
 * Turns one month into a list of Dates for a seven-column grid and draws each date as a square
 * cell. The constructor copies the given calendar, moves it back to the Sunday on or before the
 * 1st and walks it forward one day per cell, recording the shown month for later comparison.
 * getView hides the cells of neighbouring months and shows the sign picture for days found in
 * mSign, a list the caller keeps and may fill after construction.
 */
package com.evmenia.myschool.carrieroperator.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lays out one month as 35 date cells (42 when the month needs a sixth week) starting on a
 * Sunday. A cell gets a sign mark when its
 * day-of-month is in the shared sign list.
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	private Calendar calStartDate = Calendar.getInstance();

	private int mDisplayWidth = 0;

	private int mGridWidth = 0;

	private List<Date> mListData = new ArrayList<Date>();

	private LayoutInflater mInflater;

	private ArrayList<Integer> mSign;
	private Activity activity;
	Resources resources;

	public CalendarGridViewAdapter(Activity activity, Calendar cal,
			ArrayList<Integer> signs) {
		mSign = signs;
		this.activity = activity;
		resources = this.activity.getResources();
		// setTime copies the instant, so walking calStartDate in getDates leaves the caller's
		// calendar untouched.
		calStartDate.setTime(cal.getTime());
		getDates();
		mInflater = LayoutInflater.from(activity);
		getGridWidth();

	}

	/**
	 * Zero-based month of this page, set by UpdateStartDateForMonth and used by getDates and
	 * getView to tell which cells are in the month.
	 */
	private int iMonthViewCurrentMonth = 0;

	private void UpdateStartDateForMonth() {
		calStartDate.set(Calendar.DATE, 1);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);

		// update date for first day of view
		int iDay = 0;
		// 星期天作为每周的第一天
		int iFirstDayOfWeek = Calendar.SUNDAY;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		if (iStartDay == Calendar.SUNDAY) {
			// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so iDay is the 0 to 6 days back to
			// Sunday; for a 1st falling on a Wednesday (4) it is 3.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * 获得日期数据
	 */
	private void getDates() {
		UpdateStartDateForMonth();
		// 35 cells, five weeks from that Sunday. A Wednesday-start 31-day month uses 3 + 31 = 34
		// of them. A month that runs past the fifth week gets a sixth week, 42 cells.
		int iCells = 35;
		for (int i = 1; i <= iCells; i++) {
			mListData.add(calStartDate.getTime());
			calStartDate.add(Calendar.DAY_OF_MONTH, 1);
			// Checked after the last cell, against the day that follows it. A 31-day month
			// starting on Saturday needs 6 + 31 = 37 cells, so day 36 is still in the month and
			// the loop runs to 42. Since 6 + 31 never exceeds 42, one extension is enough.
			if (i == iCells
					&& calStartDate.get(Calendar.MONTH) == iMonthViewCurrentMonth) {
				iCells += 7;
			}
		}
	}

	/**
	 * 获得窗口的宽度
	 */
	private void getGridWidth() {
		Display display = activity.getWindowManager().getDefaultDisplay();

		mDisplayWidth = display.getWidth();

		float scale = activity.getResources().getDisplayMetrics().density;

		// Screen width less 40 dp, split into seven columns; at 1080 px and density 3 that gives
		// (1080 - 120) / 7 = 137 px.
		mGridWidth = (mDisplayWidth - (int) (40 * scale)) / 7;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_carrieroperator_calendar_grid_view, null);
			holder = new ViewHolder();
			holder.itemPic = (ImageView) convertView
					.findViewById(R.id.stc_cal_grid_item_pic);
			holder.itemDay = (TextView) convertView
					.findViewById(R.id.stc_cal_grid_item_day);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.stc_cal_grid_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Date myDate = (Date) getItem(position);

		Calendar calCalendar = Calendar.getInstance();
		calCalendar.setTime(myDate);
		int iMonth = calCalendar.get(Calendar.MONTH);

		// Date.getDate gives the day of the month, the same kind of number the sign list holds.
		int day = myDate.getDate();
		holder.itemDay.setText(String.valueOf(day));

		// Matched by day number alone, so a cell from a neighbouring month with the same number
		// also matches; that cell's itemLayout is set to GONE below.
		holder.itemPic.setVisibility(mSign.contains(day) ? (View.VISIBLE)
				: (View.GONE));
		if (iMonth != iMonthViewCurrentMonth) {
			holder.itemDay.setTextColor(Color.WHITE);
			holder.itemLayout.setVisibility(View.GONE);
		} else {
			holder.itemLayout.setVisibility(View.VISIBLE);
		}
		// Layout params are set again on every call so that recycled views also get square
		// mGridWidth cells.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mGridWidth, mGridWidth);
		holder.itemLayout.setLayoutParams(params);

		// 'AbsListView.LayoutParams' or one of its descendants
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, mGridWidth));

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Compares two dates by year, month and day in the default time zone, ignoring the time of
	 * day.
	 */
	private Boolean equalsDate(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(date1.getTime());
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(date2.getTime());

		int day1 = cal1.get(Calendar.DAY_OF_MONTH);
		int day2 = cal2.get(Calendar.DAY_OF_MONTH);

		int month1 = cal1.get(Calendar.MONTH);
		int month2 = cal2.get(Calendar.MONTH);

		int year1 = cal1.get(Calendar.YEAR);
		int year2 = cal2.get(Calendar.YEAR);

		if (day2 == day1 && month1 == month2 && year1 == year2) {
			return true;
		}
		return false;
	}

	/**
	 * Stored as the convertView tag so that recycled cells skip the findViewById lookups.
	 */
	private class ViewHolder {
		public TextView itemDay;

		public ImageView itemPic;

		public RelativeLayout itemLayout;

	}
}
