/*
 * Converts weekdays between the Chinese labels used on screen and the digit strings "1" to "7",
 * and decides from the stored user type whether the current user counts as a teacher.
 */
package com.evmenia.userself.config;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;

public class CourseConfig {
	
	/**
	 * 获取上传的星期几
	 * @return
	 */
	public static String getWeekUploadValue(String weekInfo){
		// Any input other than the seven 周 labels, including one that fails StringTool.isNotNull,
		// yields an empty string; for example, "周三" gives "3".
		String weekday = "";
		if (StringTool.isNotNull(weekInfo)) {
			if (weekInfo.equals("周一")) {
				weekday = "1";
			} else if (weekInfo.equals("周二")) {
				weekday = "2";
			} else if (weekInfo.equals("周三")) {
				weekday = "3";
			} else if (weekInfo.equals("周四")) {
				weekday = "4";
			} else if (weekInfo.equals("周五")) {
				weekday = "5";
			} else if (weekInfo.equals("周六")) {
				weekday = "6";
			} else if (weekInfo.equals("周日")) {
				weekday = "7";
			}
		}
		return weekday;
	}
	
	/**
	 * 获取显示的星期几
	 * @return
	 */
	public static String getWeekShowValue(String weekInfo){
		String weekday = "";
		if (StringTool.isNotNull(weekInfo)) {
			// The output uses the 星期 form, not the 周 form that getWeekUploadValue accepts, so "3"
			// comes back as "星期三" and not "周三".
			if (weekInfo.equals("1")) {
				weekday = "星期一";
			} else if (weekInfo.equals("2")) {
				weekday = "星期二";
			} else if (weekInfo.equals("3")) {
				weekday = "星期三";
			} else if (weekInfo.equals("4")) {
				weekday = "星期四";
			} else if (weekInfo.equals("5")) {
				weekday = "星期五";
			} else if (weekInfo.equals("6")) {
				weekday = "星期六";
			} else if (weekInfo.equals("7")) {
				weekday = "星期日";
			}
		}
		return weekday;
	}
	
	
	public static boolean isTeacher() {
		String userType = GlobalParams.getUserType();
		// Only a user type of exactly "1" counts as non-teacher; any other value that passes
		// StringTool.isNotNull, such as "2", returns true.
		if (StringTool.isNotNull(userType) && !"1".equals(userType)) {
			return true;
		}
		return false;
	}
	
	
}
