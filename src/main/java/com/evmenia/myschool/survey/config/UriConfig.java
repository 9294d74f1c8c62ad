package com.evmenia.myschool.survey.config;

/**
 * 问卷调查资助的通信协议地址
 * 
 */
public class UriConfig {

	// 查询问卷调查资助的服务地址
	public static final String SURVER_QUERY_INFO = "/surveyapi/querySurverInfo";
	// 添加问卷调查资助的服务地址
	public static final String SURVER_ADD_INFO = "/surveyapi/addSurverAnswerInfo";
}
