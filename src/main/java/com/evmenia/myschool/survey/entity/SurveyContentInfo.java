package com.evmenia.myschool.survey.entity;

import java.util.List;

/**
 * 资助系统的问（题目）实体类
 * 
 */
public class SurveyContentInfo {

	/**
	 * 题目的ID
	 */
	public String id;
	/**
	 * 题目所属调查问卷的ID
	 */
	public String titleId;
	/**
	 * 题目的内容
	 */
	public String contentName;
	/**
	 * 题目的类别，0表示为单选，1表示为多选
	 */
	public String type;
	/**
	 * 题目的次序
	 */
	public String ord;
	/**
	 * 选项集合
	 */
	public List<SurveyAnswer> surveyAnswerList;
	/**
	 * 是否有回答，布尔类型，true代表有回答，false代表无回答
	 */
	public boolean isAnswer;
}
