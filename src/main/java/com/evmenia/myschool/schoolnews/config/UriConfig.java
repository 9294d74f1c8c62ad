package com.evmenia.myschool.schoolnews.config;

/**
 * 请求地址配置参数类
 * 
 * 
 */
public class UriConfig {

	/** 新闻动态接口 */
	public static final String SchoolNews_dynamic = "/appapi/queryDynamicInfo";

	/** 公告 */
	public static final String SchoolNews_notice = "/appapi/queryProclamationInfo";

	/** 新闻 */
	public static final String SchoolNews_news = "/appapi/queryNewsInfo";

}
