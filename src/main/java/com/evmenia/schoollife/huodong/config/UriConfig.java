/*
 * Holds the server path constants, relative to a base address not set here, that requests for the
 * activity list, micro-wish and student-vote features use. HuodongProductActivity passes the
 * activity-list paths to NetParam.
 */
package com.evmenia.schoollife.huodong.config;

public class UriConfig
{
    //活动列表
    public static final String HUODONG_QUERY_CURRENT="/activity/queryActInstes";	//查询当前活动实例
    public static final String HUODONG_QUERY_HISTORY="/activity/queryHistoryActInstes";	//查询历史活动实例
    /**
     * HuodongProductActivity sends this check first and calls HUODONG_JOIN only when the reply
     * does not mark success as "false".
     */
    public static final String HUODONG_VALIDATE="/activity/validateJoin";	//验证是否允许参与当前活动实例
    public static final String HUODONG_JOIN="/activity/joinActivity";	//参与活动实例


    //微心愿
    public static final String WANT_QUERY_INFO = "/appapi/queryWantInfo";   //对外——查询微心愿列表(分页)
    public static final String WANT_QUERY_INFO_CONTENT = "/appapi/queryWantInfoContent";// 对外——查询微心愿详细信息
    public static final String WANT_ADD = "/appapi/submitWantInfo";//对外——提交新微心愿信息
    public static final String WANT_UPDATE_INFO = "/appapi/updateWantInfo";//对外——心愿点赞或倒赞记录

    //学生投票
    public static final String VOTE_QUERY_STUDENTS = "/voteactivity/queryALLVoteStudents";
    public static final String VOTE_QUERY_DETAIL = "/voteactivity/queryVoteStudentByInfoId";
    public static final String VOTE_SEND = "/voteactivity/vote";
    public static final String VOTE_SCAN = "/voteactivity/upBorwse";
}
