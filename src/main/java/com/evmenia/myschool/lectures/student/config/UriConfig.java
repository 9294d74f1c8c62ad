/*
 * Holds the request paths of the student lecture interaction API as public static String
 * constants. Each value is only a path under /lectureapi/, with no host part. Screens hand a
 * constant to NetParam, as AnswerDetailActivity does with QUERY_QUESTION_INFO.
 */
package com.evmenia.myschool.lectures.student.config;

/**
 * Holds only constants, so nothing here needs an instance.
 */
public class UriConfig {

	/**
	 * 学生课堂互动
	 */
	// 获取讲座列表
	public static final String SELECT_LECT_LIST4STU = "/lectureapi/selectLectList4Stu";

	// 讲座评论列表
	public static final String SELECT_LECT_REMARK = "/lectureapi/selectLectRemark";

	// 添加讲座评论
	public static final String ADD_LECT_REMARK = "/lectureapi/addlectRemark";

	// 查询讲座详情
	public static final String SELCT_LECT_DETAIL = "/lectureapi/selectLectDetail";

	// 学生获取问题列表
	public static final String SELECT_QUESTION_STU_LIST = "/lectureapi/selectQuestionStuList";
	// 学生获取问题列表按条件查询
	public static final String GET_QUESTION = "/lectureapi/getQuestionListByInfoPagination";
	// 查题详情
	public static final String QUERY_QUESTION_INFO = "/lectureapi/queryQuestionInfo";
	// 查看是否开始签到
	public static final String IS_START_SIGN = "/lectureapi/isStartSign";
	//分页加载签到详情数据
	public static final String QUERY_SIGN_LIST_PAGINATION = "/lectureapi/querySignListPagination";
	// 分页加载学生答题列表
	public static final String SELECT_ANSWER_STU_LIST = "/lectureapi/selectAnswerStuList";

	public static final String START_SIGN="/lectureapi/startSign";
	public static final String STUDENT_ENTER = "/lectureapi/studentEnter";
	public static final String GET_STUDENT_SUBJECT_LIST = "/lectureapi/getStudentSubjectList";
}
