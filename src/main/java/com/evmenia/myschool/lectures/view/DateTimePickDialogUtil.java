package com.evmenia.myschool.lectures.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and then a time, and writes them into a text field as "yyyy-MM-dd HH:mm".
 * The picker starts at the given time ("yyyy-MM-dd HH:mm" or "yyyy年MM月dd日 HH:mm"), else now.
 */
public class DateTimePickDialogUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private final Activity activity;
	private final Calendar calendar = Calendar.getInstance();

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		Date init = parse(initDateTime, FORMAT);
		if (init == null) {
			init = parse(initDateTime, "yyyy年MM月dd日 HH:mm");
		}
		if (init != null) {
			calendar.setTime(init);
		}
	}

	/** Opens the date picker, then the time picker; the field gets the result when both are set. */
	public void dateTimePicKDialog(final TextView target) {
		Date current = parse(target.getText().toString(), FORMAT);
		if (current != null) {
			calendar.setTime(current);
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						target.setText(new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** Whether the first "yyyy-MM-dd HH:mm" time is earlier than the second. */
	public static boolean dateCompare(String first, String second) {
		return dateCompare(first, second, 0);
	}

	/**
	 * Whether the second "yyyy-MM-dd HH:mm" time is at least one unit of the given Calendar field
	 * (Calendar.HOUR: an hour) after the first; field 0 asks only that it be later. An unreadable
	 * time answers false.
	 */
	public static boolean dateCompare(String first, String second, int field) {
		Date a = parse(first, FORMAT);
		Date b = parse(second, FORMAT);
		if (a == null || b == null) {
			return false;
		}
		if (field == 0) {
			return b.after(a);
		}
		Calendar least = Calendar.getInstance();
		least.setTime(a);
		least.add(field, 1);
		return !b.before(least.getTime());
	}

	private static Date parse(String text, String format) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			SimpleDateFormat parser = new SimpleDateFormat(format, Locale.CHINA);
			parser.setLenient(false);
			return parser.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
