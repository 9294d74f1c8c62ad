package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * A kind of photo the student must hand in (is_need "1" required) and the uploaded picture (picId).
 */
public class StudentPicBean {
	public String id;
	public String idcard_code;
	public String idcard_name;
	public String idcard_url;
	public String idcard_background;
	public String picId;
	public String show_sort;
	public String is_need;
}
