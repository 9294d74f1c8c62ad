package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * A photo the student has handed in: its kind (idcard_code), address and id.
 */
public class ResultPicBean {
	public String idcard_code;
	public String idcard_url;
	public String idcard_picid;
}
