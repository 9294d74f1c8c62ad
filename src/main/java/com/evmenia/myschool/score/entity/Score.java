package com.evmenia.myschool.score.entity;

/**
 * One row of /appapi/queryScore: a course's score in a term, named as the other score records are.
 */
public class Score {

	/** 学年学期, "2016-2017-1" */
	public String xnxqh;
	/** 课程名称 */
	public String kcmc;
	/** 学分 */
	public String xf;
	/** 总成绩 */
	public String zcj;
}
