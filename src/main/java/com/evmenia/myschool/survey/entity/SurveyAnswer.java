package com.evmenia.myschool.survey.entity;

/**
 * 资助系统的问（选项）实体类
 * 
 */
public class SurveyAnswer {
	
	/**
	 * 选项的ID
	 */
	public String id;
	/**
	 * 选项所属的题的ID
	 */
	public String contentId;
	/**
	 * 选项的内容
	 */
	public String answerName;
	/**
	 * 选项的代码（A,B,C,D）
	 */
	public String answerCode;
	/**
	 * 是否有回答
	 */
	public String isCheck;
}
