package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

/**
 * The replies others made to the user's posts and replies (get_reply_invitation_message). retype 1: a reply to
 * a post; otherwise a reply to one of the user's replies, whose text is typeObject.replyContent.
 */
public class BBSMyMessageEntity {
	public PageResultBean pageResult;

	public static class PageResultBean {
		public List<ResultListBean> resultList;

		public static class ResultListBean {
			public String assnName;
			public String creatTime;
			public String userImg;
			public String niceName;
			public String replyUserNum;
			public String assnPostTitle;
			public String postReplyContent;
			public String assnPostId;
			public int retype;
			public TypeObjectBean typeObject;
			public String postReplyId;

			public static class TypeObjectBean {
				public String replyContent;
			}
		}
	}
}
