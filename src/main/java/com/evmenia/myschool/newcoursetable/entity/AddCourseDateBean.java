package com.evmenia.myschool.newcoursetable.entity;

/**
 * 添加课程
 */
public class AddCourseDateBean {
	
	/**
	 * 周几
	 */
	public String weekDay;
	
	/**
	 * 节次
	 */
	public String node;
	
	/**
	 * 周次批次
	 */
	public String weekbatch;
	
	/**
	 * 教室
	 */
	public String classRoom;
	
	
	/**
	 * 教学周
	 */
	public String teachingWeek;
}
