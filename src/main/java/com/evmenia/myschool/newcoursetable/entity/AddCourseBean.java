/*
 * Plain data holder for one course that can be added. It is filled from the server's list reply
 * and keeps one date entry per teaching week in nodeList.
 */
package com.evmenia.myschool.newcoursetable.entity;

import java.util.ArrayList;

public class AddCourseBean {

	/**
	 * 课程描述
	 */
	public String subjectClassDepicts;

	/**
	 * 授课班级id
	 */
	public String subjectClassCode;

	
	/**
	 * 教师姓名
	 */
	public String teacherName;
	
	/**
	 * 周次集合
	 */
	public String teachingWeek;

	/**
	 * 教室
	 */

	public String classRoom;
	
	

	/**
	 * 是否可以选课
	 */
	public String isSelective;
	
	
	
	/**
	 * 时间表
	 */
	
	public ArrayList<AddCourseDateBean> nodeList;


}
