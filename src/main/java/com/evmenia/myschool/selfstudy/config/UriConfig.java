/*
 * Holds the relative request path for the self-study subject query.
 */
package com.evmenia.myschool.selfstudy.config;

public class UriConfig {
	
	/**
	 * 获取自学考试数据
	 */
	public static final String SUBJECT = "/appapi/querySubject";
	
}
