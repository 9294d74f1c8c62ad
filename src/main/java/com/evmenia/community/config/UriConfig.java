/*
 * Collects the server endpoint paths used by the community features, as string constants. They
 * cover group operations, post actions, activity operations and one menu query. Each value is a
 * path that starts with a slash and carries no host, so a base address has to go in front of it
 * before a request is made.
 */
package com.evmenia.community.config;

/**
 * Holds only public static final String constants and no methods. Because each one is set from a
 * literal, it is a compile-time constant, and Java copies its value into every class that reads
 * it. Changing a value therefore means recompiling those classes too, or they keep the old path.
 */
public class UriConfig {
    //查询校园群
    public final static String ORGANIZATION_LIST = "/communityapi/associationList";
    //校园群详情
    public final static String ORGANIZATION_DETAIL = "/communityapi/associationDetail";
    //申请加入校园群
    public final static String ORGANIZATION_JOIN = "/communityapi/associationMemberAdd";
    //查询群人员
    public final static String ORGANIZATION_PERSON_LIST = "/communityapi/queryAssociationMemberList";
    //修改用户状态
    public final static String ORGANIZATION_UPDATE_STATUS = "/communityapi/associationMemberUpdate";
    //签到+签到记录
    public final static String ORGANIZATION_SIGN = "/communityapi/associationSign";
    //校园群活动列表
    public final static String ORGANIZATION_POST_LIST = "/communityapi/activityList";
    //校园群发帖
    public final static String SEND_POST = "/communityapi/associationSendPost";
    //报名
    public final static String ORGANIZATION_JOIN_ACTIVE = "/communityapi/addPartic";
    //参与人员列表
    public final static String ORGANIZATION_ACTIVE_PERSON = "/communityapi//particMemberList";
    //查询校园群功能码
    public final static String ORGANIZATION_ALL_FUNC_TYPE = "/communityapi/intentTypeList";
    //贴子点赞
    public final static String POST_ZAN = "/communityapi/communityLikes";
    //帖子评论
    public final static String POST_COMMENT = "/communityapi/communitySendComment";
    //回复评论
    public final static String POST_COMMENT_REPLY = "/communityapi/communityReplyComment";
    //帖子详情
    public final static String POST_DETAIL = "/communityapi/queryCommunityPostsInfoDetail";
    //动态查看
    public final static String DYNAMICSEE = "/communityapi/dynamicSee";
    //帖子列表
    public final static String QUERY_POST_LIST_LOGIN = "/communityapi/queryCommunityPostsList";
    //帖子收藏
    public final static String COLLECT_POST = "/communityapi/addCollect";
    //帖子收藏取消
    public final static String DELETE_COLLECT_POST = "/communityapi/deleteCollect";
    //删除帖子
    public final static String DELETE_POST = "/communityapi/deleteCommunityPosts";
    //编辑帖子
    public final static String EDIT_POST = "/communityapi/communityPostEdit";

    //校园活动
    public final static String MEET_ALL_LIST="/Dating/queryDatingInfo";//全部活动列表
    /**
     * Like the all-activities path above it, this path and the activity paths below it share the
     * /Dating prefix rather than /communityapi, so changing that prefix means editing each of
     * these lines.
     */
    public final static String MEET_DETAIL="/Dating/queryDatingInfoDetail";//活动详情
    public final static String MEET_COMMENT_REPLY="/Dating/addComment";//活动评论
    public final static String MEET_ADD="/Dating/addDating";//新增活动
    public final static String MEET_PERSON_LIST="/Dating/queryAttendPeopleInfo";//参加活动人员列表
    public final static String MEET_OPERATION="/Dating/datingInfoOperate";//活动操作
    public final static String MEET_JOINTOGROUP="/Dating/joinDatingInfo";//加入该活动所属讨论组
    /**
     * Of the /Dating paths, this is the one tied to reviewing participants. Its request would
     * carry a status code such as those JoinStatusEnum produces.
     */
    public final static String MEET_CHANGE_STATUS="/Dating/verifyPeopleInfo";//审核活动人员资格
    public final static String MEET_QUERY_MYMETT="/Dating/queryDatingInfoByUser";//查询个人活动信息

    /**
     * This is the only path here under /commonalityapi, separate from both the community group and
     * the activity group.
     */
    public final static String GET_MENU = "/commonalityapi/queryCommoalityMenu";
}
