/*
 * Holds one subject row from a subject query: its code and its display name.
 */
package com.evmenia.userself.entity.attendance;

public class CourseBean {

	/* 科目 - 查询 */
	public String subjectCode;
	public String subjectName;
}
