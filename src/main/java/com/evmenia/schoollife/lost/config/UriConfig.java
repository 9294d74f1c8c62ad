/*
 * Relative request paths for lost-item posts: listing, adding, editing, raising a post's view
 * count, and fetching or adding the comments tied to a pid.
 */
package com.evmenia.schoollife.lost.config;

public class UriConfig {
	public static final String LOST_LIST = "/articleappapi/queryLostInfo";	//列表获取
	
	public static final String LOST_ADD = "/articleappapi/addPostBar";	//添加
	
	public static final String LOST_QUERY_DETAIL = "/articleappapi/queryMessages";	//根据pid获取对应的评论
	
	public static final String LOST_ADD_COMMENT = "/articleappapi/addMessage";	//添加评论
	
	public static final String LOST_EDIT = "/articleappapi/upPostBar";	//编辑

	public static final String LOST_ADD_SCAN_COUNT = "/articleappapi/addBcont";	//添加浏览量
}
