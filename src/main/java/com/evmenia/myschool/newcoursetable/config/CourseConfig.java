/*
 * Static helpers that convert course-table weekday, week and period (节) values between display
 * text and numeric strings. Weekday names map to and from "1" to "7". Hyphen-separated number
 * lists are parsed to int arrays, sorted with selectsort, then grouped into ranges, deduplicated
 * or cut to their ends, and joined back into strings. parseNodeText builds on getWeekShowValue and
 * changeNodeDateText, and parseWeekToListText reads the comma list that changeWeekDateText writes.
 * No state is kept between calls.
 */
package com.evmenia.myschool.newcoursetable.config;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.newcoursetable.entity.AddCourseDateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CourseConfig {

    /**
     * 创建课程根据周数获取空闲节数的时候 看向服务端传，数字才行
     *
     * @param weekInfo
     * @return
     */
    public static String getWeekUploadValue(String weekInfo) {
        // Only the seven exact names 周一 to 周日 map to "1" to "7". Any other text, such as "星期一",
        // returns "".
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

    public static String getWeekShowValue(String weekInfo) {
        // Reverse of getWeekUploadValue: "3" gives "周三", while "0", "8" or " 3" give "".
        String weekday = "";
        if (StringTool.isNotNull(weekInfo)) {
            if (weekInfo.equals("1")) {
                weekday = "周一";
            } else if (weekInfo.equals("2")) {
                weekday = "周二";
            } else if (weekInfo.equals("3")) {
                weekday = "周三";
            } else if (weekInfo.equals("4")) {
                weekday = "周四";
            } else if (weekInfo.equals("5")) {
                weekday = "周五";
            } else if (weekInfo.equals("6")) {
                weekday = "周六";
            } else if (weekInfo.equals("7")) {
                weekday = "周日";
            }
        }
        return weekday;
    }

    /**
     * 周次数据显示转换
     *
     * @param weekStr
     * @return
     */
    public static String parseWeekText(String weekStr) {
        String weekParsedStr = "";

        if (StringTool.isNotNull(weekStr)) {

            // Only the first and last parts are used, and they are not sorted. So "3-4-5" gives
            // "3周到5周", "7" gives "7周" and "5-3" gives "5周到3周".
            String[] tempArray = weekStr.split("-");

            if (tempArray != null && tempArray.length > 0) {

                if (tempArray.length == 1) {
                    weekParsedStr = tempArray[0] + "周";

                } else {
                    weekParsedStr = tempArray[0] + "周到" + tempArray[tempArray.length - 1] + "周";
                }
            }
        }

        return weekParsedStr;
    }

    /**
     * 节次数据显示转换
     *
     * @param listBean
     * @return
     */
    public static String parseNodeText(ArrayList<AddCourseDateBean> listBean) {
        String nodeParsedStr = "";
        AddCourseDateBean bean = null;
        // Each non-null bean adds its weekday name, its deduplicated sorted nodes and "节,". For
        // example, weekDay "2" with node "3-1-3" adds "周二1-3节,".
        for (int i = 0; i < listBean.size(); i++) {
            bean = listBean.get(i);
            if (bean != null) {
                nodeParsedStr += getWeekShowValue(bean.weekDay)+changeNodeDateText(bean.node) + "节,";
            }
        }
        if (StringTool.isNotNull(nodeParsedStr)) {
            // Drops the trailing comma added after the last bean.
            nodeParsedStr = nodeParsedStr.substring(0, nodeParsedStr.length() - 1);
        }
        return nodeParsedStr;
    }

    /**
     * 得到节课数据进行排序
     */
    public static String SortStr(String sortText) {

        String nodeParsedStr = "";
        if (StringTool.isNotNull(sortText)) {
            // Parts are parsed and sorted, but duplicates are kept: "4-2-4" gives "2-4-4". An
            // empty part stays 0 in the array, and a non-numeric part makes parseInt throw.
            String[] strArray = sortText.split("-");
            int[] intArray = new int[strArray.length];
            for (int i = 0; i < strArray.length; i++) {

                if (StringTool.isNotNull(strArray[i])) {
                    intArray[i] = Integer.parseInt(strArray[i]);
                }
            }
            intArray = selectsort(intArray);
            for (int index : intArray) {
                nodeParsedStr += index + "-";
            }
        }
        if (StringTool.isNotNull(nodeParsedStr)) {
            nodeParsedStr = nodeParsedStr.substring(0, nodeParsedStr.length() - 1);
        }
        return nodeParsedStr;
    }

    /**
     * 周次数据显示转换
     *
     * @param weekStr
     * @return
     */
    public static ArrayList parseWeekToListText(String weekStr) {

        ArrayList<Integer> array = new ArrayList<Integer>();

        if (StringTool.isNotNull(weekStr)) {

            // Reads the comma list that changeWeekDateText writes. For example, "1周到3周,5周" gives
            // [1, 2, 3, 5].
            String[] strArray = weekStr.split(",");

            if (strArray != null) {

                for (String strTem : strArray) {

                    if (StringTool.isNotNull(strTem)) {

                        // 单周换成可选周次
                        if (strTem.length() == 2 || strTem.length() == 3) {

                            array.add(Integer.parseInt(strTem.substring(0, strTem.indexOf("周"))));

                            CommonTool.showLog("获取周次时间 ----strTemInteger " + strTem.substring(0, strTem.indexOf("周")));
                        }
                        // 多个周换成可选周次；格式为1周到2周
                        else {

                            String startStr = strTem.substring(0, strTem.indexOf("周"));
                            // For "1周到3周", the start is the text before the first 周 ("1"), and the
                            // end is the text between 到 and the last 周 ("3").
                            String endStr = strTem.substring(strTem.indexOf("到") + 1, strTem.lastIndexOf("周"));

                            if (StringTool.isNotNull(startStr) && StringTool.isNotNull(endStr)) {

                                int startIndex = Integer.parseInt(startStr);
                                int endIndex = Integer.parseInt(endStr);

                                // Adds every week from start to end inclusive. If start is greater
                                // than end, nothing is added.
                                for (int j = startIndex; j <= endIndex; j++) {
                                    array.add(j);
                                }
                            }
                        }

                    }
                }
            }

        }

        return array;
    }

    public static String changeWeekDateText(String weekStr) {

        CommonTool.showLog("创建课程选择的周次数据 weekStr ------ " + weekStr);
        String weekChangeStr = "";

        if (StringTool.isNotNull(weekStr)) {

            String[] strArray = weekStr.split("-");
            int[] intArray = new int[strArray.length];

            for (int i = 0; i < strArray.length; i++) {

                if (StringTool.isNotNull(strArray[i])) {

                    // A three-character part keeps only its middle character and a four-character
                    // part its middle two. Other lengths are parsed whole after trimming.
                    if (strArray[i].length() == 3) {
                        weekChangeStr = strArray[i].substring(1, 2);
                    } else if (strArray[i].length() == 4) {
                        weekChangeStr = strArray[i].substring(1, 3);
                    } else {
                        weekChangeStr = strArray[i];
                    }

                    if (StringTool.isNotNull(weekChangeStr)) {
                        intArray[i] = Integer.parseInt(weekChangeStr.trim());
                    }
                }
            }

            // Sorting must come first, because the grouping below only finds ascending runs of
            // consecutive numbers.
            intArray = selectsort(intArray);

            weekChangeStr = "";
            if (intArray != null && intArray.length > 0) {

                ArrayList<ArrayList<Integer>> result = new ArrayList<ArrayList<Integer>>();
                ArrayList<Integer> temp = null;
                for (int value : intArray) {
                    CommonTool.showLog("value --- ----- " + value);
                    // A new run starts whenever a value is not exactly one more than the last one,
                    // so repeats also start runs. Sorted [1, 2, 3, 5, 5] gives runs [1, 2, 3],
                    // [5], [5] and the text "1周到3周,5周,5周".
                    if (temp == null || temp.get(temp.size() - 1) + 1 != value) {
                        temp = new ArrayList<Integer>();
                        result.add(temp);
                    }
                    temp.add(value);
                }

                ArrayList<Integer> resutlArray = null;

                for (int i = 0; i < result.size(); i++) {
                    resutlArray = result.get(i);
                    if (resutlArray != null && resutlArray.size() > 0) {

                        if (resutlArray.size() == 1) {
                            weekChangeStr += String.valueOf(resutlArray.get(0)) + "周" + ",";
                        } else {
                            weekChangeStr += String.valueOf(resutlArray.get(0)) + "周到"
                                    + String.valueOf(resutlArray.get(resutlArray.size() - 1)) + "周" + ",";
                        }
                    }
                }

            }

            if (StringTool.isNotNull(weekChangeStr)) {
                // Removes the comma left after the last run.
                weekChangeStr = weekChangeStr.substring(0, weekChangeStr.length() - 1);
            }

        }

        CommonTool.showLog("weekChangeStr ------ " + weekChangeStr);

        return weekChangeStr;
    }

    public static String changeNodeDateText(String nodeStr) {

        CommonTool.showLog("创建课程选择的周次数据 nodeStr ------ " + nodeStr);
        String weekChangeStr = "";

        if (StringTool.isNotNull(nodeStr)) {

            // Produces the sorted unique period numbers joined by hyphens. For example, "5-3-5-4"
            // gives "3-4-5".
            String[] strArray = nodeStr.split("-");
            int[] intArray = new int[strArray.length];

            for (int i = 0; i < strArray.length; i++) {

                if (StringTool.isNotNull(strArray[i])) {

                    weekChangeStr = strArray[i];

                    if (StringTool.isNotNull(weekChangeStr)) {
                        intArray[i] = Integer.parseInt(weekChangeStr.trim());
                    }
                }
            }

            intArray = selectsort(intArray);

            weekChangeStr = "";
            ArrayList<Integer> array = null;
            // The numbers are keys as strings, so equal values collapse into one entry. The map
            // values are never read.
            HashMap map = new HashMap();

            for (int j = intArray.length - 1; j >= 0; j--) {

                map.put("" + intArray[j], "" + intArray[j]);
            }

            array = new ArrayList<Integer>();

            Iterator it = map.keySet().iterator();
            String key;

            while (it.hasNext()) {

                key = (String) it.next();

                if (StringTool.isNotNull(key)) {

                    array.add(Integer.parseInt(key));
                }
            }

            intArray = new int[array.size()];

            for (int k = 0; k < array.size(); k++) {

                intArray[k] = array.get(k);
            }

            // HashMap iteration order is unspecified, so the unique values are sorted again before
            // joining.
            intArray = selectsort(intArray);

            for (int index : intArray) {
                weekChangeStr += index + "-";
            }
        }

        if (StringTool.isNotNull(weekChangeStr)) {
            weekChangeStr = weekChangeStr.substring(0, weekChangeStr.length() - 1);
        }

        CommonTool.showLog("weekChangeStr ------ " + weekChangeStr);

        return weekChangeStr;
    }

    public static String changeNodeDateToUploadText(String nodeStr) {
        // 节次去重排序后只保留首尾，格式为"起-止"
        CommonTool.showLog("创建课程选择的周次数据 nodeStr ------ " + nodeStr);
        String weekChangeStr = "";

        if (StringTool.isNotNull(nodeStr)) {

            String[] strArray = nodeStr.split("-");
            int[] intArray = new int[strArray.length];

            for (int i = 0; i < strArray.length; i++) {

                if (StringTool.isNotNull(strArray[i])) {

                    weekChangeStr = strArray[i];

                    if (StringTool.isNotNull(weekChangeStr)) {
                        intArray[i] = Integer.parseInt(weekChangeStr.trim());
                    }
                }
            }

            // Same parse, sort and dedupe steps as changeNodeDateText.
            intArray = selectsort(intArray);

            weekChangeStr = "";
            ArrayList<Integer> array = null;
            HashMap map = new HashMap();

            for (int j = intArray.length - 1; j >= 0; j--) {

                map.put("" + intArray[j], "" + intArray[j]);
            }

            array = new ArrayList<Integer>();

            Iterator it = map.keySet().iterator();
            String key;

            while (it.hasNext()) {

                key = (String) it.next();

                if (StringTool.isNotNull(key)) {

                    array.add(Integer.parseInt(key));
                }
            }

            intArray = new int[array.size()];

            for (int k = 0; k < array.size(); k++) {

                intArray[k] = array.get(k);
            }

            intArray = selectsort(intArray);

            // Only the smallest and largest unique values are kept, and gaps are lost. "3-5-4"
            // gives "3-5", "1-4" stays "1-4", and "2" gives "2-2".
            weekChangeStr += intArray[0] + "-" + intArray[intArray.length - 1];


        }

        CommonTool.showLog("weekChangeStr ------ " + weekChangeStr);

        return weekChangeStr;
    }

    /**
     * 简单选择排序
     *
     * @param source
     * @return
     */
    public static int[] selectsort(int[] source) {

        // Sorts a copy in ascending order, so the caller's array is unchanged and callers use the
        // returned array.
        int[] array = source.clone();

        for (int i = 0; i < array.length; i++) {
            int minindex = i;
            for (int j = i + 1; j < array.length; j++) {
                // The strict comparison keeps the first of equal minimums. Each pass moves the
                // smallest remaining value to position i, with O(n²) comparisons in total.
                if (array[minindex] > array[j]) {
                    minindex = j;
                }
            }
            int temp = array[i];
            array[i] = array[minindex];
            array[minindex] = temp;
        }
        return array;
    }

}
