/*
 * Shared string constants for the evaluation module: keys that name teacher and college details,
 * and relative service paths for appraisal requests. A path is passed to NetParam as the request
 * path, as the detail query in the update screen does.
 */
package com.evmenia.myschool.cslgevaluation.config;

/**
 * uri配置类
 * @ClassName:     UriConfig
 */
public class UriConfig {
	/**
	 * key for basic info
	 */
	
	public static final String TEACHER_GH = "teacherGH";		//教工号，全称
	/**
	 * These keys use their own names as values, while TEACHER_GH maps to a differently cased
	 * value.
	 */
	public static final String TEACHER_CDDW = "TEACHER_CDDW";	//学生所在的学院名称
	public static final String TEACHER_TYPE = "TEACHER_TYPE";	//任课教师的身份
	public static final String TEACHER_CDDW_ID= "TEACHER_CDDW_ID";//学生所在学院的code
    public static final String TEACHER_DM= "TEACHER_DM";

	
	/**
	 * uri.
	 */
	public static final String QUERY_USER_PJBODY = "/appraise/queryPjbody";			//查询用户评价权限
	public static final String QUERY_APPRAISE_LIST = "/appraise/queryAppraiseList";	//查询评价列表
	/**
	 * A separate endpoint from the plain list query, used for the count of appraisals not yet
	 * made.
	 */
	public static final String QUERY_APPRAISE_COUNT = "/appraise/queryAppraiseList4Count";	//查询评价列表  --- 未评价
	public static final String QUERY_INSTITUTE = "/appraise/queryInstitute";		//查询用户所在院系
	public static final String QUERY_USER_ROLE = "/appraise/queryUserRole";		//查询用户角色
	public static final String QUERY_SEMESTER = "/appraise/queryXnXqInfo";		//查询当前学期
	public static final String QUERY_SEARCH = "/appraise/queryKccxInfo";			//查询课程信息
	public static final String QUERY_UPDATE_MSG = "/appraise/queryKeepDropbox";	//查询是否更新信息
	public static final String QUERY_CODE_NAME = "/appraise/queryCodeName";		//查询教室信息
	public static final String ADD_UPDATE_APPR = "/appraise/addOrUpdateAppraiseInfo";	//新增并更新评价信息
	public static final String QUERY_APPRAISE_DETAIL = "/appraise/queryAppraiseDetail";	//查询评价记录信息
	public static final String QUERY_APPRAISE_CONTENT = "/appraise/queryAppraiseContentList";	//查询评价内容
	public static final String DELETE_APPRAISE = "/appraise/deleteAppraiseInfo";	 //删除评价信息
	

}
