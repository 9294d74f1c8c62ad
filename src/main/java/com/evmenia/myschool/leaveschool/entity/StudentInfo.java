package com.evmenia.myschool.leaveschool.entity;

import java.io.Serializable;

/**
 * The same student fields as DetailInfo, without the amount and result fields.
 */
public class StudentInfo implements Serializable {
	public String studentNum;	//学号
	public String studentName;	//姓名
	public String grade;	//年级
	public String department;	//部别
	public String subject;	//科别
	public String studentClass;	//班级
}
