/*
 * Holds one timetable: its id, term start, week count and course entries.
 */
package com.evmenia.myschool.coursetable.entity;

import java.util.ArrayList;

public class CourseTable {
	public int courseTableId;//":":"课表编号"，
	public String startTime;//":": "开学时间"，
	public int totalWeek;//":":"课表总的周次"
	public ArrayList<CourseBean> courseList;
}
