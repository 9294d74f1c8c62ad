/*
 * Bean for one reply to a floor. OPID, replyName, postName and replyUserId hold the people
 * involved, replyContent holds the text, replyId identifies the reply, and candelete is a flag.
 * The accessors only read and write their fields.
 */
package com.evmenia.myschool.corporation.response.vo;


/**
 * One reply made to a floor: who wrote it, to whom, its text and whether the caller may delete it.
 */
public class BBSPostReplyListVo {
	private String OPID;
	private String replyName;
	private String replyContent;
	private String postName;
	private String replyId;
	/**
	 * This is a primitive, so it is false until set. Note the lowercase d in the accessor names
	 * isCandelete and setCandelete.
	 */
	private boolean candelete;
	private String replyUserId;

	public String getOPID() {
		return OPID;
	}

	public void setOPID(String OPID) {
		this.OPID = OPID;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public boolean isCandelete() {
		return candelete;
	}

	public void setCandelete(boolean candelete) {
		this.candelete = candelete;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}
}
