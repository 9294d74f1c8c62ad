/*
 * Holds the relative paths of the timetable API as string constants, all under /apptabletimeapi;
 * the comment above each constant names its call.
 */
package com.evmenia.myschool.coursetable.config;

/**
 * A caller passes a path to NetParam together with a parameter map and a handler;
 * AddCourseActivity posts to ADD_OR_DELETE_TIMETABLE with opType 1 to add a course.
 */
public class UriConfig {
	
	//查询特殊项目性质
	public static final String GET_SPECIALS_INFO = "/apptabletimeapi/getSpecialsInfo";
	//查询特殊性质项目课表
	public static final String GET_TIMETABLE_SPECIAL = "/apptabletimeapi/queryPersonalTimeTableBySpecial";
	//学期开始时间
	public static final String GET_START_TIME = "/apptabletimeapi/calculateWeek";
	//获取已加入本课表的人数
	public static final String GET_STUDENT_NUM = "/apptabletimeapi/getStudentNum";
	//获取评论数量
	public static final String GET_COMMENT_NUM = "/apptabletimeapi/getDiscussNum";
	//获取点赞数量
	public static final String GET_ZAN_NUM = "/apptabletimeapi/queryPrize";
	//获取个人课表
	public static final String GET_PERSONAL_TIME_TABLE = "/apptabletimeapi/queryPersonalTimeTable";
	//获取已加入课表的人信息(头像)
	public static final String GET_STUDENT_LIST = "/apptabletimeapi/getTimeTableStudents";
	//获取评论列表
	public static final String GET_COMMENT_LIST = "/apptabletimeapi/queryDiscuss";
	//获取是否已点赞
	public static final String GET_IS_ZAN = "/apptabletimeapi/validatePrize";
	//点赞
	public static final String ZAN = "/apptabletimeapi/prize";
	//增加或删除课表
	public static final String ADD_OR_DELETE_TIMETABLE = "/apptabletimeapi/operTimeTable";
	//发表评论
	public static final String ADD_COMMENT = "/apptabletimeapi/addDiscuss";
	//查询主课表中的课筛选特殊项目
	public static final String QUERY_TIMETABLE_BY_SPECIAL = "/apptabletimeapi/queryTimeTableBySpecial";
	//还原默认课表
	public static final String RECOVER_COURSE_TABLE = "/apptabletimeapi/revertMyTimeTable";
}
