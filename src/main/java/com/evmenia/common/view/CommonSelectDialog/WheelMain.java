/*
 * Fills the date wheels from a starting date and reads the chosen values back as text.
 * initDateTimePicker must run before getTime, because it installs every adapter that getTime
 * reads. The year and month wheels share one listener that rebuilds the day wheel's range, so the
 * days shown follow the chosen month and year. The hour and minute wheels are always filled but
 * are hidden unless hasTime is set.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.view.View;

import com.evmenia.common.R;
import com.evmenia.common.view.wheel.NumericWheelAdapter;
import com.evmenia.common.view.wheel.OnWheelChangedListener;
import com.evmenia.common.view.wheel.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Drives the year / month / day (and, with hasTime, hour / minute) wheels found in the given view
 * by the ids year, month, day, hour and min. The day wheel follows the chosen month's length.
 */
public class WheelMain {

	/**
	 * A year's wheel index is the year minus START_YEAR; for example, 2020 is item 120.
	 */
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	/** Screen height in pixels; set before initDateTimePicker, it scales the wheel text. */
	public int screenheight;
	private final boolean hasTime;
	private final WheelView wv_year;
	private final WheelView wv_month;
	private final WheelView wv_day;
	private final WheelView wv_hours;
	private final WheelView wv_mins;

	public WheelMain(View view, boolean hasTime) {
		this.hasTime = hasTime;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
	}

	/** month is zero-based, as Calendar.MONTH gives it. */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, false));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month.setAdapter(new NumericWheelAdapter(1, 12, true));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The 1–12 adapter's item index equals the zero-based month: March, given as 2, is item 2,
		// which shows 3.
		wv_month.setCurrentItem(month);

		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// The day range is built before the day is chosen, so a day such as 31 (item 30) exists in
		// the adapter when it is selected.
		updateDays();
		wv_day.setCurrentItem(day - 1);

		OnWheelChangedListener monthOrYear = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(monthOrYear);
		wv_month.addChangingListener(monthOrYear);

		wv_hours.setAdapter(new NumericWheelAdapter(0, 23, true));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(h);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, true));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(m);
		wv_hours.setVisibility(hasTime ? View.VISIBLE : View.GONE);
		wv_mins.setVisibility(hasTime ? View.VISIBLE : View.GONE);

		if (screenheight > 0) {
			// The division happens first. With screenheight 1920 the text size is 19 × 3 = 57 for
			// dates only, or 19 × 2 = 38 with time.
			int textSize = (screenheight / 100) * (hasTime ? 2 : 3);
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
			wv_hours.setTextSize(textSize);
			wv_mins.setTextSize(textSize);
		}
	}

	private void updateDays() {
		// The month index goes straight in as Calendar's zero-based month, and day 1 keeps the
		// date valid. For example, year item 120 with month item 1 gives February 2020, whose
		// maximum is 29.
		int days = new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, days, true));
	}

	/** The chosen date as "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with hasTime. */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		// The year is rebuilt from the index rather than read from the adapter, while month and
		// day use the adapters' item text.
		sb.append(START_YEAR + wv_year.getCurrentItem()).append("-")
				.append(wv_month.getAdapter().getItem(wv_month.getCurrentItem())).append("-")
				.append(wv_day.getAdapter().getItem(wv_day.getCurrentItem()));
		if (hasTime) {
			sb.append(" ").append(wv_hours.getAdapter().getItem(wv_hours.getCurrentItem()))
					.append(":").append(wv_mins.getAdapter().getItem(wv_mins.getCurrentItem()));
		}
		return sb.toString();
	}
}
