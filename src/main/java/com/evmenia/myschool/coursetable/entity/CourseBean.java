package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/**
 * Serializable so AddCourseActivity can receive it in an Intent bundle under "course". addClass
 * overwrites opType and subjectSource with "1" before upload.
 */
public class CourseBean implements Serializable {

	public int courseId;//":":"课表条目编号"
	public String opType;//":":"操作类型：1-增加；0-删除；"
	public String subjectId;//":":"项目ID"
	public String subjectCode;//":":"项目代码"
	public String subjectName;//":":"项目名称"
	public String classNo;//":":"班级编号"
	public String weekDay;//":":"上课日期(周几)"
	public String studyWeek;//":":"上课周次"
	public String node;//":":"上课节次"
	public String classSort;//":":"课节类型"
	public String teacherName;//":":"教师名字"
	public String weekDetail;//":":"周次详情"
	public String sutdentId;//":":"学号"
	public String address;//":":"上课地点"
	public String opTime;//":":"操作时间"
	public String subjectSource;//":":"项目来源：1-体育；2-选修；"
}
