/*
 * Public-field pair of a teaching-year id and its display text.
 */
package com.evmenia.myschool.newcoursetable.entity;

public class TeacherYearBean {

	/**
	 * 教学年Id
	 */
	public String teachingYearId;
	
	/**
	 * 教学年名称
	 */
	public String teachingYearDepicts;
}
