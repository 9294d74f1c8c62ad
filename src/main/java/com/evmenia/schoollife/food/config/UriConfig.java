/*
 * Holds the relative paths of the canteen API requests as shared constants, all under
 * /appcanteenapi; the activities pass one of them to NetParam together with a parameter map and a
 * request code.
 */
package com.evmenia.schoollife.food.config;

public class UriConfig {
	//查询菜谱
	public final static String QUERY_CUISINE = "/appcanteenapi/cuisine/queryCuisine";
	//查询商铺信息
	public final static String QUERY_MERCHANTS = "/appcanteenapi/merchants/queryMerchants";
	//查询首页推荐
	public final static String QUERY_CSRECMD = "/appcanteenapi/csrecmd/queryCsrecmd";
	//查询热门推荐
	public final static String QUERY_CSGRDING_GROUP = "/appcanteenapi/csgrading/queryCsgradingGroup";
	//查询热门推荐详情
	public final static String QUERY_CSGRADING_GROUP_DETAIL = "/appcanteenapi/csgrading/queryCsgradingGroupDetail";
	//查询某个菜谱下的所有评论
	public final static String QUERY_CS_COMMENT_LIST = "/appcanteenapi/csgrading/queryCsCommentList";
	//添加评论
	public final static String ADD_CSGRADING = "/appcanteenapi/csgrading/addCsgrading";

}
