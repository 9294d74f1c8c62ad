package com.evmenia.myschool.score.entity;

/**
 * A term that has retake exams: xnxqh "2016-2017" style year text, xq the term ("1" or "2").
 */
public class ScoreDateBean {

	/** 学年 */
	public String xnxqh;
	/** 学期 */
	public String xq;
}
