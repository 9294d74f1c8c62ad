package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

/**
 * A floor with the replies made to it (get_reply_invitation_Info); isDel "0": the caller may not delete it.
 */
public class BBSPostReplyEntity {
	public String userNick;
	public String replyContent;
	public String replyTime;
	public String userImg;
	public String storeNum;
	public String replyId;
	public String isDel;
	public List<ReplyListBean> replyList;

	public static class ReplyListBean {
		public String replyContent;
		public String replyuserNick;
		public String isDel;
		public String replyuserCard;
		public String replyId;
	}
}
