/*
 * Public-field record of one student's identity and class details, with separate user and student
 * image fields and no behavior.
 */
package com.evmenia.myschool.newcoursetable.entity;

public class StudentBean {

	
	/**
	 * 学生姓名
	 */
	public String studentName;

	
	/**
	 * 专业
	 */
	
	public String majorName;
	
	/**
	 * 行政班
	 */
	
	public String administrativeClass;
	
	/**
	 * 学生证号
	 */
	public String studentCard;
	
	
	/**
	 * 用户头像
	 */
	public String userImg;
	
	
	/**
	 * 学生头像
	 */
	public String studentImg;
}
