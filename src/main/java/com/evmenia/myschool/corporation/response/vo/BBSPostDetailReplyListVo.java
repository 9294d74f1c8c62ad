/*
 * Bean for one floor: the writer's picture, name and text, its ids and date, its reply count, and
 * the replies made to it as BBSPostReplyListVo items. Every field is a string except that list,
 * and each accessor only reads or writes its own field.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * One floor (reply) under a post, with the replies made to it.
 */
public class BBSPostDetailReplyListVo {
	private String headImgUri;
	private String postContent;
	private String corpName;
	private String postName;
	private String postId;
	private String replyName;
	/**
	 * The count is kept as text, so any arithmetic needs parsing first.
	 */
	private String msgCount;
	private String postDate;
	/**
	 * Despite its name, this is the list of replies, not text. It stays null until set, and the
	 * list passed to the setter is held by reference.
	 */
	private List<BBSPostReplyListVo> replyContent;

	public String getHeadImgUri() {
		return headImgUri;
	}

	public void setHeadImgUri(String headImgUri) {
		this.headImgUri = headImgUri;
	}

	public String getPostContent() {
		return postContent;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public List<BBSPostReplyListVo> getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(List<BBSPostReplyListVo> replyContent) {
		this.replyContent = replyContent;
	}
}
