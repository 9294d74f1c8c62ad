/*
 * Holds a user's name, card, avatar address and a sortLetters value.
 */
package com.evmenia.myschool.lectures.student.entity;

public class StudentBean {
	public String USER_ZHNAME; // 中文名
	public String CARD; // 用户名
	public String sortLetters;
	public String AVATAR_URL; // 头像地址
}
