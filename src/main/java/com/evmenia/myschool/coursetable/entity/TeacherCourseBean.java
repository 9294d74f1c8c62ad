package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/**
 * One lesson of a teacher's timetable, handed between the teaching screens under the extra "course".
 */
public class TeacherCourseBean implements Serializable {

	public String subjectCode;//课程号
	public String subjectName;//课程名称
	public String courseName;
	public String teacherName;
	public String address;//上课地点
	public String classDetail;//上课内容
	public String schoolYear;
	public String studyWeek;//上课周次
	public String weekDay;//周几
	public String node;//节次
	public int isSigned;//0 未发起签到 1 已发起签到
}
