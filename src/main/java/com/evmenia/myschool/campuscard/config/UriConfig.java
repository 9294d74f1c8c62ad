/*
 * Holds the relative endpoint paths for the account and history-consumption queries that the
 * campus card activities send.
 */
package com.evmenia.myschool.campuscard.config;

public class UriConfig {
	
	public static final String CARD_QUERY_ACCOUNT = "/allowance/queryAccount"; //补助账户查询接口
	
	public static final String CARD_QUERY_ACCOUNT_STUDENT = "/appapi/queryAccount"; //一卡通账户查询接口
	
	public static final String CARD_QUERY_HISTORY_ACCOUNT = "/allowance/queryHistoryAccount"; //查询历史消费
}
