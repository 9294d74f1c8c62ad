/*
 * Holds the relative endpoint paths of the petition service. AddApproveActivity posts its form
 * fields to ADD_APPROVE, while the department and processed-list queries get a "?params=" JSON
 * string appended to the path.
 */
package com.evmenia.myschool.sunservice.config;

public class UriConfig
{
	public static final String ADD_APPROVE = "/appapi/addApprove";
	public static final String QUERY_SUNLIGHT_EDU_DEPT = "/appapi/querySunlighteduDept";
	public static final String QUERY_ALREADY_DEAL_APPROVE = "/appapi/queryAlreadyDealApprove";
	public static final String QUERY_ALREADY_CHECKED_DEAL_APPROVE = "/appapi/queryAlreadyCheckedDealApprove";//查询已评价信访信息列表
	public static final String GET_APPROVE_BY_PWD = "/appapi/getApproveByIDRecNumPwd";
	public UriConfig()
	{
		
	}
}
