package com.evmenia.myschool.lectures.teacher.config;

/**
 * 讲座相关URI
 * 
 */
public class UriConfig {
	//讲座列表
	public static final String SELECT_LECT_LIST="/lectureapi/selectLectList";
	//讲座详情
	public static final String SELCT_LECT_DETAIL="/lectureapi/selectLectDetail";
	//查询讲座评论和回复列表
	public static final String SELECT_LECT_REMARK="/lectureapi/selectLectRemark";
	//发布讲座第一步
	public static final String PUBLISH_LECTURE_ONE="/lectureapi/publishLectureOne";
	//发布讲座第二步
	public static final String PUBLISH_LECTURE_TWO="/lectureapi/publishLectureTwo";
	//校验是否有审核权限
	public static final String CHECK_AUDIT_PRI="/lectureapi/checkAuditPri";
	//进入审核讲座列表
	public static final String INTO_AUDIT_LECT_LIST="/lectureapi/intoAuditLectList";
	//审核讲座列表
	public static final String AUDIT_LECT_LIST="/lectureapi/auditLectList";
	//讲座审核
	public static final String AUDIT_LECT="/lectureapi/auditLect";
	//获取灌水问题列表
	public static final String SELECT_QUES_TION_LIST="/lectureapi/selectQuestionList";
	//获取灌水问题详情
	public static final String SELECT_QUES_TION_DETAIL="/lectureapi/selectQuestionDetail";
	//发布问题
	public static final String ADD_QUES_TION="/lectureapi/addQuestion";
	//提交回答
	public static final String POSTS_ANSWER="/lectureapi/postsAnswer";
	//刷新回答
	public static final String REFRESH_ANSWER="/lectureapi/refreshAnswer";
	//删除讲座
	public static final String DELETE_LECT="/lectureapi/deleteLect";
	//准备发布讲座
	public static final String READY_PUBLISH_LECTURE="/lectureapi/readyPublishLecture";
	//查询讲座报名情况
	public static final String SELECT_JOIN_STU_LIST="/lectureapi/selectJoinStuList";
	//发起签到 
	public static final String STAR_ROLLCALL="/lectureapi/startRollcall";
	//签到统计列表
	public static final String QUERY_ROLLCALL_LIST="/lectureapi/queryRollcallList";
	//学生提交答案
	public static final String STD_SUBMIT_ANSWER="/lectureapi/stdSubmitAnswer";
	//签到校验
	public static final String VALIDATE_ROLLCALL="/lectureapi/validateRollcall";
	
}
