/*
 * Holds the relative request path used by the score query.
 */
package com.evmenia.myschool.score.config;

public class UriConfig {
	
	/**
	 * 我的成绩数据
	 */
	public static final String GET_SCORCE_LIST  = "/appapi/queryScore"; 
	
}
