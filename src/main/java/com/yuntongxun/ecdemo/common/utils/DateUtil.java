package com.yuntongxun.ecdemo.common.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the server's long form "yyyy-MM-dd HH:mm:ss", and the date picker's bounds.
 */
public class DateUtil {

    private static final String LONG_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The date in "yyyy-MM-dd HH:mm:ss" text, or null when it can't be read. */
    public static Date strToDateLong(String str) {
        if (str == null) {
            return null;
        }
        return new SimpleDateFormat(LONG_PATTERN, Locale.getDefault()).parse(str, new ParsePosition(0));
    }

    /** The date as "yyyy-MM-dd HH:mm:ss"; "" for null. */
    public static String dateToStrLong(Date date) {
        return date == null ? "" : new SimpleDateFormat(LONG_PATTERN, Locale.getDefault()).format(date);
    }

    /** The start of today, in milliseconds. */
    public static Long getCurrentDayTime() {
        return startOfToday().getTimeInMillis();
    }

    /** The same day next month, in milliseconds. */
    public static Long getNextMonthDayTime() {
        Calendar c = startOfToday();
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    private static Calendar startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
