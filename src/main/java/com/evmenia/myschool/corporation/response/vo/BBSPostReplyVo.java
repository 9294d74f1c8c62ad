/*
 * Bean for the floor shown above its replies: writer name, text, date, picture, reply count, the
 * two ids and a delete flag. Each accessor only reads or writes its field.
 */
package com.evmenia.myschool.corporation.response.vo;


/**
 * A floor (reply) as the reply screen's header shows it.
 */
public class BBSPostReplyVo {
	private String postName;
	private String postContent;
	private String postDate;
	private String headImgUri;
	/**
	 * The count is text and needs parsing before any arithmetic.
	 */
	private String msgCount;
	private String postId;
	/**
	 * This is a primitive, so it is false until set.
	 */
	private boolean canDelete;
	private String postUserId;

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getPostContent() {
		return postContent;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public String getHeadImgUri() {
		return headImgUri;
	}

	public void setHeadImgUri(String headImgUri) {
		this.headImgUri = headImgUri;
	}

	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public String getPostUserId() {
		return postUserId;
	}

	public void setPostUserId(String postUserId) {
		this.postUserId = postUserId;
	}
}
