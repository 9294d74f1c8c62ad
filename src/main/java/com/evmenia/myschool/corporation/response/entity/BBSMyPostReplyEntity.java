/*
 * Holds plain public fields nested as pageResult, then resultList, then one ResultListBean per
 * reply. Each row pairs the reply's text and id with the post's id, title and association. There
 * is no logic, only data.
 */
package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

/**
 * The user's own replies with the posts they answer (get_reply_invitation_list).
 */
public class BBSMyPostReplyEntity {
	public PageResultBean pageResult;

	public static class PageResultBean {
		public List<ResultListBean> resultList;

		public static class ResultListBean {
			public String assnName;
			public String createTime;
			public String headImg;
			public String nickName;
			/**
			 * The count is text, so it must be parsed before any arithmetic.
			 */
			public String commentTotal;
			public String assnPostTittle;
			public String replyContent;
			public String assnPostId;
			public String replyId;
		}
	}
}
