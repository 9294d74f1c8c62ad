package com.evmenia.common.view.CommonSelectDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Tells whether a string is a real date written in a given pattern.
 */
public class JudgeDate {

	public static boolean isDate(String date, String pattern) {
		if (date == null || date.length() == 0) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		return format.parse(date, pos) != null && pos.getIndex() == date.length();
	}
}
