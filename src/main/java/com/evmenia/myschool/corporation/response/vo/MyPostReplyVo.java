/*
 * A plain holder for one row of the user's replies or messages, filled through its setters and
 * read through its getters. It has no logic and checks nothing, so every String field is null
 * until set and post is false until set.
 */
package com.evmenia.myschool.corporation.response.vo;


/**
 * One row of my replies or my messages: the post, the reply and, for a reply to a reply (post false), the text answered.
 */
public class MyPostReplyVo {
	private String corpName;
	private String date;
	private String headImgUri;
	private String name;
	/**
	 * A String, not a number, so any sum or comparison of message counts must parse it first.
	 */
	private String msgCount;
	private String postContent;
	private String replyContent;
	private String postId;
	private boolean post;
	private String content;
	private String replyId;

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHeadImgUri() {
		return headImgUri;
	}

	public void setHeadImgUri(String headImgUri) {
		this.headImgUri = headImgUri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}

	public String getPostContent() {
		return postContent;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	/**
	 * Named isPost, not getPost, as the JavaBeans rule for boolean properties wants, so the
	 * property still reads as "post".
	 */
	public boolean isPost() {
		return post;
	}

	public void setPost(boolean post) {
		this.post = post;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
}
