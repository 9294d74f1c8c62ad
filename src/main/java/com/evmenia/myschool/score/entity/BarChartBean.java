package com.evmenia.myschool.score.entity;

import java.io.Serializable;

/**
 * One course's score record, or one score band of a course (countScale, countPeopleNum), as the
 * /scoremanageapi replies give them. ScoreDetailActivity receives it as the "barChartBean" extra.
 */
public class BarChartBean implements Serializable {

	/** 补考次数 */
	public String countAaginExam;
	/** 该分数段人数 */
	public String countPeopleNum;
	/** 分数段, e.g. "60-70" */
	public String countScale;
	/** 课程代码 */
	public String kcdm;
	/** 课程类别代码 "1".."7" */
	public String kclbdm;
	/** 课程名称 */
	public String kcmc;
	/** 考试成绩 */
	public String kscj;
	/** 平时成绩 */
	public String pscj;
	/** 是否报名 */
	public String sfbm;
	/** 是否缴费 */
	public String sfjf;
	/** "1": fee and registration state; else the retake count */
	public String status;
	/** 学分 */
	public String xf;
	/** 学年学期, "2016-2017-1" */
	public String xnxqh;
	/** 总成绩 */
	public String zcj;
}
