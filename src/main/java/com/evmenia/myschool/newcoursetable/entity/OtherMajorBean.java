/*
 * Public-field holder that pairs a major's id with its display name.
 */
package com.evmenia.myschool.newcoursetable.entity;

public class OtherMajorBean {

	/**
	 * 专业id
	 */
	public String majorId;

	/**
	 * 专业名称
	 */
	public String majorName;
}
