/*
 * Holds one survey's header from JSON; isCheck "1" makes SurveyActivity show the survey read-only.
 */
package com.evmenia.myschool.survey.entity;

/**
 * 资助系统的调查问卷（标题）实体类
 * 
 */
public class SurveyTitleInfo {

	/**
	 * 调查问卷的ID
	 */
	public String id;
	/**
	 * 调查问卷标题的内容
	 */
	public String titleName;
	/**
	 * 调查问卷的辅导员的名字
	 */
	public String fdyName;
	public String bak;
	/**
	 * 是否填写该调查问卷，0表示没填写，1表示填写
	 */
	public String isCheck;
}
