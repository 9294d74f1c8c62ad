package com.evmenia.myschool.welcomemodule.volunteer.entity;

/**
 * A student in the volunteer's list.
 */
public class StudentModel {
	private String studentId;
	private String studentName;

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}
}
