/*
 * Holds the relative request paths for the association and forum back end as public string
 * constants. FaXianFragment, MyFragment and MycorporationFragment hand one of these to NetParam
 * together with a parameter map, a handler and a return code. Each value begins with a slash and
 * carries no host, only a path. Every path sits under /assnapi/ except QUERY_USERINFO, which uses
 * /aboutUserCherk/.
 */
package com.evmenia.myschool.corporation.config;

/**
 * The class has only static constants and no state, so callers read the fields directly, for
 * example UriConfig.GET_HOTASSN_LIST. Changing a value here changes the request of every caller
 * that uses that constant. Some constant names differ from their path text, such as BBS_SET_TOP
 * holding /assnapi/assn_Stick, so search by constant name rather than by path. Path text is case
 * sensitive as written, as in get_reply_invitation_Info.
 */
public class UriConfig {
	/**根据条件获取活跃协会与其帖子的列表*/
	public static final String GET_HOTASSN_INVITATION_LIST="/assnapi/get_hotassn_invitation_list";

	/**查询协会*/
	public static final String QUERYASSCIATIONLIST="/assnapi/queryAssciationList";

	/**查询个人信息*/
	public static final String QUERY_USERINFO="/aboutUserCherk/aboutUserInfoQuery";

	/**协会信息界面查询*/
	public static final String ASSNINVITATION_INFO="/assnapi/get_assn_and_invitation_info";

	/**参加*/
	public static final String DO_JOIN_ASSN_APPLY="/assnapi/do_join_assn_apply";
	
	/**退出*/
	public static final String DO_LEAVE_ASSN="/assnapi/do_leave_assn";

	/**查询申请加入信息*/
	public static final String GET_ASSN_APPLY_INFO_LIST="/assnapi/get_assn_apply_info_list";

	/**申请加入信息处理*/
	public static final String DO_HANDLE_ASSN_APPLY_INFO="/assnapi/do_handle_assn_apply_info";

	/**活跃协会*/
	public static final String GET_HOTASSN_LIST="/assnapi/get_hotassn_list";
	
	/**论坛版块类型*/
	public static final String BBS_POST_TYPE="/assnapi/get_post_type_list";

	/**论坛帖子列表*/
	public static final String GET_ASSN_INVITATION_LIST="/assnapi/get_assn_invitation_list";
	
	/**论坛话题详情*/
	public static final String BBS_POST_DETAIL="/assnapi/get_invitation_details_info";
	
	/**评论*/
	public static final String BBS_REPLY_POST="/assnapi/comment_invitation_info";

	/**论坛点赞*/
	public static final String BBS_SHOW_LIKE="/assnapi/insert_invitation_praise";
	
	/**发帖**/
	public static final String BBS_NEW_POST="/assnapi/insert_invitation_info";
	
	/**报名参加活动**/
	public static final String BBS_JOIN_ACTIVITY="/assnapi/insert_activity_register";
	
	/**我的帖子**/
	public static final String BBS_MY_POST="/assnapi/get_main_invitation_list";
	
	/**我的回复**/
	public static final String BBS_MY_POST_REPLY="/assnapi/get_reply_invitation_list";
	
	/**我的消息**/
	public static final String BBS_MY_MESSAGE="/assnapi/get_reply_invitation_message";
	
	/**删除帖子**/
	public static final String BBS_DELETE_POST="/assnapi/do_delete_post";
	
	/**删除回复**/
	public static final String BBS_DELETE_REPLY = "/assnapi/delete_reply_message";
	
	/**帖子详情回复**/
	public static final String BBS_REPLY_DETAIL="/assnapi/get_reply_invitation_Info";

	/**查询推荐列表**/
	public static final String QUERYRECOMMENDLIST="/assnapi/queryRecommendList";

	/**查询社员列表**/
	public static final String QUERYPEOPLELIST="/assnapi/queryPeopleList";

	/**社员晋升**/
	public static final String PROMOTEMANAGER="/assnapi/promoteManager";

	/**申请管理员列表**/
	public static final String APPLYMANAGERLIST="/assnapi/applyManagerList";

	/**拒绝**/
	public static final String DECLINEMANAGER="/assnapi/declineManager";

	/**锁定**/
	public static final String LOCKOUTASSOCIA="/assnapi/lockoutAssocia";

	/**置顶**/
	public static final String BBS_SET_TOP="/assnapi/assn_Stick";

	/**查询活跃协会详情信息**/
	public static final String ASSOCIATIONDESC="/assnapi/associationDesc";

	/**修改活跃协会详情信息**/
	public static final String UPDATEASSOCIATIONDESC="/assnapi/updateAssociationDesc";


}
