/*
 * Relative request paths for the leave-school queries, which the activities pass to NetParam.
 */
package com.evmenia.myschool.leaveschool.config;

public class UriConfig {
	public static final String LeaveSchoolQuery = "/lxxt/querySummarilyInfo";
	public static final String LeaveSchoolItemDetailQuery = "/lxxt/queryDetailInfo";
	public static final String LeaveSchoolItemQuery = "/lxxt/queryApplyInfo";
	
}
