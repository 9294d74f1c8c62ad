/*
 * Converts a weekday label from 周一 through 周日 into a digit string, 1 for 周一 up to 7 for 周日;
 * AddCourseActivity uses it to fill the weekDay of a course the user builds.
 */
package com.evmenia.myschool.coursetable.config;

import com.evmenia.common.StringTool;

public class CourseConfig {


    public static String getWeekUploadValue(String weekInfo) {

        // This stays empty, and is returned as such, for any text other than the seven labels.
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

}
