package com.evmenia.myschool.newcoursetable.entity;

import java.io.Serializable;

/**
 * 课程详情实体
 */
public class CourseBean implements Serializable{

	/**
	 * 教室
	 */
	public String classRoom;
	
	
	/**
	 * 课程id
	 */
	public String subjectClassCode;
	
	/**
	 * 课程描述
	 */
	public String subjectClassDepicts;
	
	
	/**
	 * 教师姓名
	 */
	public String teacherName;
	
	/**
	 * 课程上课时间周与节次id
	 */
	public String teachingNode;
	
	/**
	 * 课程上课日期id
	 */
	public String teachingWeekDay;
	
	/**
	 * 课程来源
	 */
	public String subjectSource;
	
	
	/**
	 * 教师ID
	 */
	public String teacherId;

}
