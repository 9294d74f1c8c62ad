package com.evmenia.myschool.corporation.response.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A post with its floors (get_invitation_details_info). For the caller: isAgree "1" liked, isFirst 1 may pin,
 * isDelete "1" may delete, isSign "0" signed up, "1" may sign up, "2" closed (activity posts).
 */
public class BBSPostDetailEntity {
	public String assnId;
	public String assnPostId;
	public String assnName;
	public String assnPostContent;
	public String headImg;
	public String nickName;
	public String creatTime;
	public String isAgree;
	public int isFirst;
	public ArrayList<String> bigImgList;
	public String assnPostType;
	public String isSign;
	public String commentTotal;
	public String assnPostTitle;
	public String praiseTotal;
	public List<String> imgList;
	public String isDelete;
	public PageResultBean pageResult;

	public static class PageResultBean {
		public List<ResultListBean> resultList;

		public static class ResultListBean {
			public String replyUserImg;
			public String replyContent;
			public String replyFloor;
			public String replyUser;
			public String replyId;
			public List<ReplyfloorListBean> replyfloorList;

			public static class ReplyfloorListBean {
				public String floorUserId;
				public String floorUser;
				public String floorReply;
				public String floorReplyId;
			}
		}
	}
}
