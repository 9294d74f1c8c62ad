package com.evmenia.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and date-text helpers. Server times come as "yyyy-MM-dd HH:mm:ss".
 */
public class StringTool {

    /**
     * null, "" and the text "null" (how an empty JSON value reads after getString) are empty.
     */
    public static boolean isNotNull(String str) {
        return str != null && !"".equals(str) && !"null".equals(str);
    }

    public static String getNotNullStr(String str) {
        return isNotNull(str) ? str : "";
    }

    /** An 11-digit mobile number. */
    public static boolean isPhone(String str) {
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    /** A number that can be dialled: a mobile number or a landline (with or without area code). */
    public static boolean isMobile(String str) {
        return str != null && Pattern.matches("^(1[3-9]\\d{9}|(0\\d{2,3}-?)?\\d{7,8})$", str);
    }

    public static boolean ifEmail(String str) {
        return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
    }

    public static boolean isSixNumber(String str) {
        return str != null && Pattern.matches("^\\d{6}$", str);
    }

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss[.S]", or milliseconds) as "yyyy-MM-dd HH:mm". Shorter
     * text is returned as it is, so formatting twice gives the same text.
     */
    public static String stringTimeFormat(String time) {
        if (!isNotNull(time)) {
            return "";
        }
        if (Pattern.matches("^\\d{10,}$", time)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(time)));
        }
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    /**
     * "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") as milliseconds; 0 when it can't be read.
     */
    public static long getLongFromString(String time) {
        String[] patterns = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
            } catch (Exception e) {
                // try the next pattern
            }
        }
        return 0;
    }

    public static long getLongFromStringTime(String time) {
        return getLongFromString(time);
    }

    /**
     * Turns "yyyy-M" into "yyyyMMdd": the first day of that month for a start, the last day for
     * an end. Empty input gives "".
     */
    public static String formatDate(String date, boolean isStart) {
        if (!isNotNull(date)) {
            return "";
        }
        String[] times = date.split("-");
        int year = Integer.parseInt(times[0]);
        int month = Integer.parseInt(times[1]);
        int day = 1;
        if (!isStart) {
            Calendar c = Calendar.getInstance();
            c.set(year, month - 1, 1);
            day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCalendarTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** The first 20 characters of a name (IM group names). */
    public static String getPrefixString(String str) {
        String s = getNotNullStr(str);
        return s.length() > 20 ? s.substring(0, 20) : s;
    }

    /** Share text cut to 50 characters. */
    public static String cutShareStr(String str) {
        String s = getNotNullStr(str);
        return s.length() > 50 ? s.substring(0, 50) + "..." : s;
    }
}
