/*
 * Public-field record of one course's exam result and pass status, keyed by its class code.
 */
package com.evmenia.myschool.newcoursetable.entity;

public class SubjectScoreBean {

	
	/**
	 * 课程名称
	 */
	public String subjectName;
	
	/**
	 *成绩
	 */
	public String examResult;
	
	/**
	 *成绩状态
	 */
	public String isPass;
	
	/**
	 *课程id
	 */
	
	public String subjectClassCode;
}
