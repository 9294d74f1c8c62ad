package com.evmenia.myschool.selfstudy.entity;

/**
 * Parsed from the query response. The counts are kept as strings.
 */
public class SelfStudy {

	public String term;//学期
	public String  subjectNO;//考试编号
	public String  subjectName;//考试名称
	public String  already;//已完成次数
	public String  not;//未完成次数
	
}
