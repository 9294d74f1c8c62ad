/*
 * Static helpers for the score and self-study screens. They build spinner items for school years
 * and terms and select last year's item. Date helpers compute second differences, build yyyyMMdd
 * bounds for a month and count the days in a month.
 */
package com.evmenia.myschool.score.ui.utils;

import android.annotation.SuppressLint;
import android.widget.Adapter;
import android.widget.Spinner;

import com.evmenia.myschool.score.entity.SpinnerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataUtil {
	@SuppressLint("SimpleDateFormat")
	public static long getDiff(String StartDate_str, String EndDate_str) {
		long diff = 0;
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date startDate = ft.parse(StartDate_str);
			Date endDate = ft.parse(EndDate_str);
			diff = endDate.getTime() - startDate.getTime();
			diff = diff / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return diff;
	}

	public static List<SpinnerItem> getTermYear(int beginYear) {
		List<SpinnerItem> list = new ArrayList<SpinnerItem>();
		Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR);
		// The loop is inclusive, so beginYear 15 yields 16 items; each key is the year j and each
		// label is j and j+1 joined by a dash.
		for (int j = year; j >= year - beginYear; j--) {
			SpinnerItem baseSpinnerItem = new SpinnerItem();
			baseSpinnerItem.setKey(j + "");
			baseSpinnerItem.setValue(j + "-" + (j + 1));
			list.add(baseSpinnerItem);

		}
		return list;
	}

	public static List<SpinnerItem> getTerm() {
		List<SpinnerItem> list = new ArrayList<SpinnerItem>();
		// The empty key marks the option that covers all terms; the server query receives it as an
		// empty term.
		list.add(new SpinnerItem("", "全部"));
		list.add(new SpinnerItem("1", "1"));
		list.add(new SpinnerItem("2", "2"));
		return list;
	}
	
	/**
	 * 设置spinner当前显示的项为上一学年
	 * 
	 * @param adapter   控制内容的适配器
	 * @param spinner
	 */
	public static void setSelectOption(Adapter adapter, Spinner spinner) {
		Calendar mycalendar=Calendar.getInstance(Locale.CHINA); 
		Date mydate = new Date();
		mycalendar.setTime(mydate); 
		int year=mycalendar.get(Calendar.YEAR);
		int count = adapter.getCount();
		// If no item has last year's key, the spinner keeps its current selection.
		for (int i = 0; i < count; i++) {
			SpinnerItem spinnerItem = (SpinnerItem) adapter.getItem(i);
			String key = year-1 + "";
			if (key.equals(spinnerItem.getKey())) {
				spinner.setSelection(i, true);
				break;
			}
		}
	}
	
	/**
	 * Turns a year-month string like Y-9 into Y0901 for a start bound, or into Y0930 for an end
	 * bound using the month's real length; an empty string returns empty.
	 */
	public static String formatDate(String date, boolean isStart) {
		if ("".equals(date)) {
			return "";
		} else {
			String[] times = date.split("-");
			String year = times[0];
			String month = times[1];
			
			
			// Pads single-digit months only, so 9 becomes 09 and 09 is left as is.
			if (Integer.parseInt(month) < 10 && month.length() < 2) {
				month = "0" + month;
			}
			String day = "";
			//格式：2013-9
			if (isStart) {	//若是开始
				day = "01";
			} else {	//若是结束
				int totalDay = judgeDay(Integer.parseInt(year), Integer.parseInt(month));
				if (totalDay < 10) {
					day = "0" + totalDay;
				} else {
					day = totalDay + "";
				}
			}
			return year + month + day;
		}

	}

	//判断某月的天数
	public static int judgeDay(int years, int month) {
		Calendar c = Calendar.getInstance();
		// Day is set to 1 before the month, so a current day such as 31 cannot roll the date into
		// the next month when a shorter month is set.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, years);
		c.set(Calendar.MONTH, month - 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	public String getCalendarTime(){
		Calendar cl = Calendar.getInstance();
		Date time = cl.getTime();
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		return ft.format(time);
	}
	
}
