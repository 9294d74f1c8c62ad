/*
 * Collects the relative server endpoint paths that request code pairs with its business
 * parameters, for the orders, password, sign-in, classroom question, homework, community, profile
 * and second-hand goods features.
 */
package com.evmenia.userself.config;

/**
 * All members are public static final Strings with no logic, so changing a value changes the path
 * every caller sends. Student_QUESTION_list and QUERY_QUESTION_CODITION hold the same path.
 * QUERY_USER_INFO and QUERY_USERINFO share a last segment but have different prefixes. Editing one
 * of these names does not touch its partner.
 */
public class UriConfig {
	
	/**
	 * Each path begins with a slash and contains no host or query string. Parameters are sent
	 * separately, as in the map WaterOrderFragment builds for its own literal path.
	 */
	public static final String QueryOrderList = "/common/queryOrderList"; // 查询订单列表
	/**
	 * Both order paths sit under /common. Most constants below are grouped under a feature prefix
	 * instead, such as /rollcallapi, /classroomqst, /exercise, /communityapi, /Dating or
	 * /sendhandapi.
	 */
	public static final String QueryOrderDetail = "/common/queryOrderDetail"; // 查询订单信息|列表
	
	
	/**
	 * 模块请求地址
	 */
	// 更新用户密码
	public static final String UPDATE_PASSWORD = "/appapi/updateUserPass";
	
	// rollcall签到模块
	// 签到信息查询
	public static final String QUERY_SIGN_INFO = "/rollcallapi/querySignListPagination";
	// 开始签到
	public static final String START_SIGN = "/rollcallapi/startSign";
	// 查询签到科目
	public static final String QUERY_SUBJECT_INFO = "/rollcallapi/getStudentSubjectList";
	
	/**
	 * 课堂问答
	 */
	// 提交回答接口
	public static final String Student_SUBMIT = "/classroomqst/stdSubmitAnswer";
	// 提问查询接口
	public static final String Student_QUESTION_query = "/classroomqst/queryQuestionInfo";
	// 提问列表条件查询接口
	public static final String Student_QUESTION_list = "/classroomqst/getFilterCondition";
	// 提问列表刷新接口
	public static final String Student_REFERCH = "/classroomqst/refreshAnswerInfo";
	// 提问列表加载更多接口
	public static final String Student_LIST = "/classroomqst/getStdAnswerListByAnswer";
	
	// 作业查询详情接口
	public static final String QUERY_EXERCISE_DETAIL = "/exercise/queryExerciseInfoByStudent";
	// 作业查询接口
	public static final String QUERY_EXERCISE_LIST = "/exercise/queryExerciseInfoForStudent";
	// 作业查询条件获取
	public static final String QUERY_EXERCISE_LIST_CONDITION = "/exercise/queryStudentCourseInfo";
	// 添加关注
	public static final String ADD_ATTENTION = "/communityapi/addAttention";
	// 修改个人信息
	public static final String EDIT_USER_INFO = "/Dating/aboutUserInfoExpandUpdate";
	// 修改头像
	public static final String EDIT_USER_HEADIMG = "/Dating/aboutUserAvatarUrlUpdate";
	// 查询用户信息
	public static final String QUERY_USER_INFO = "/Dating/aboutUserInfoQuery";
	// 添加浏览记录
	public static final String INSERT_VISITS = "/communityapi/insertVisitorRecord";
	// 查询帖子访问记录信息
	public static final String POST_VISIT_LIST = "/communityapi/queryVisitorListByPostsId";
	// 查询我的访问
	public static final String QUERY_MYVISIT = "/communityapi/queryVisitorList";
	// 查询我的动态
	public static final String QUERY_MYDYNAMIC = "/communityapi/queryDynamicList";
	// 查询我的关注
	public static final String QUERY_MYATTENTION = "/communityapi/queryAttentionList";
	// 查询我的帖子
	public static final String QUERY_MYPOSTS = "/communityapi/queryCommunityPostsListNoSign";
	// 查询我的收藏
	public static final String QUERY_MYCOLLECTION = "/communityapi/queryCollectList";
	// 查询兴趣标签
	public static final String QUERY_INTEREST_LIST = "/Dating/queryBaseDictDataByDictCode";
	// 查询用户信息
	public static final String QUERY_USERINFO = "/aboutUserCherk/aboutUserInfoQuery";
	// 反馈信息提交
	public static final String FEEDBACK_SUBMIT = "/Dating/aboutUserInfoFeedBackMessage";
	// 查看作业解题留言
	public static final String GET_SOLUTION = "/classroomqst/querySolutionByQuestionIdAndCard";
	// 作业解题图片下载
	public static final String EXERCISE_SOLUTION_PIC_DOWNLOAD = "/exercise/downAttach";
	
	// 点击回答图片下载
	public static final String DOWNLOAD_QUESTION_PICTURE = "/classroomqst/downAttach";
	
	// 自己的二手商品列表
	public static final String QUERY_GOODS_LIST_BY_SELF = "/sendhandapi/querySecondHandGoodsListBySelf";
	// 自己的二手商品上架下架
	public static final String OPERATION_BY_SELF = "/sendhandapi/operationSecondHandGoodBySelf";
	
	// 问题提问条件查询接口
	public static final String QUERY_QUESTION_CODITION = "/classroomqst/getFilterCondition";
	//  问题提问信息查询接口
	public static final String QUERY_QUESTION_LIST = "/classroomqst/getQuestionListByInfoPagination";
	
}
