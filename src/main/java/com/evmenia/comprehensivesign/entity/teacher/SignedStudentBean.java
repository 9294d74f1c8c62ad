/*
 * One student who has signed in: the record id, the name and the original data id.
 */
package com.evmenia.comprehensivesign.entity.teacher;

public class SignedStudentBean {
	
	public String id; // 签到id
	
	public String studentName; // 学生名字
	
	public String signOriId; // 签到原始数据的id

}
