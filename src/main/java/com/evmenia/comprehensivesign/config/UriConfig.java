/*
 * Holds the relative request paths of the course sign-in API, grouped under student-screen and
 * teacher-screen headings. Each path is passed as the endpoint argument of NetParam;
 * MySignActivity does this with GET_MYSIGN_LIST and GET_CURRENT_WEEK. No host part appears in
 * these strings, so the base address is combined with them elsewhere.
 */
package com.evmenia.comprehensivesign.config;

/**
 * Holds only public static final String paths, each beginning with /coursesignapi/, and no
 * instance state.
 */
public class UriConfig {
	//-----------------------学生端界面-----------------------//
	
	// 获取我的签到信息
	public static final String GET_MYSIGN_LIST = "/coursesignapi/queryCourseSignList";
	
	// 获取未签到蓝牙对象
	public static final String GET_SING_INFO = "/coursesignapi/getLastCourseSignInfo";
	
	// 签到蓝牙对象、蓝牙签到接口
	public static final String BLUETOOTH_SIGN_ACTION = "/coursesignapi/bleCourseSign";
	
	// 获取需要修改的签到详细信息
	public static final String GET_MODIFY_DETAIL = "/coursesignapi/getStudentCourseSignDetail";
	
	// 修改我的签到信息
	public static final String MODIFY_STUDENT_SIGN = "/coursesignapi/updateStudentCourseSignStatus";
	
	//-----------------------老师端界面-----------------------//
	// 获取当前周
	public static final String GET_CURRENT_WEEK = "/coursesignapi/getCurrentStudyWeek";
	
	// 获取当前发起的签到信息
	public static final String GET_CURRENT_COURSE = "/coursesignapi/getCurrentCourse";
	
	// 获取开启数字签到的课程列表
	public static final String GET_COURSE_LIST = "/coursesignapi/getNumberCourseList";
	
	// 生成随机数
	public static final String GET_RANDOM_NUMBER = "/coursesignapi/generatorRandomNumber";
	
	// 发起数字签到
	public static final String SEND_NUMBER_SIGN = "/coursesignapi/sponsorCourseSignByNumber";
	
	// 使用数字签到
	public static final String NUMBER_SIGN_ACTION = "/coursesignapi/numberCourseSign";
	
	// 获取已签到的学生信息
	public static final String GET_STUDENTNAME_LIST = "/coursesignapi/getSignStudentNameList";
	
	// 获取修改数字签到的相关信息
	public static final String GET_SIGNINFO = "/coursesignapi/getStudentCourseSignInfo";
	
	// 反馈问题接口
	public static final String REPORT_QUESTION = "/coursesignapi/reportQuestion";
	
	// 获取历史签到列表
	public static final String GET_HISTORY_LIST = "/coursesignapi/getSponsorHistoryList";
}
