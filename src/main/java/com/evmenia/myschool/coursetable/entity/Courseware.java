package com.evmenia.myschool.coursetable.entity;

/**
 * A course the teacher teaches in one school year and term (yeartermId).
 */
public class Courseware {

	public String courseName;
	public String yeartermId;
}
