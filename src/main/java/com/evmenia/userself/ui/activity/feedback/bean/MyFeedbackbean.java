/*
 * Holds one feedback record as plain string fields with getters and setters; FeedbackFragment
 * receives a list of these from its feedback-list request and passes it to MyFeedbackAdapter.
 */
package com.evmenia.userself.ui.activity.feedback.bean;

/**
 * 我的反馈Bean
 * 
 */
public class MyFeedbackbean {
	
	/**
	 * FeedbackFragment reads this on a row click and passes it to MyFeedbackDetails as the "id"
	 * extra, so a row only opens the right details when it is set.
	 */
	private String id;
	private String feedLogo;
	private String feedUserId;
	private String feedFlag;
	private String feedReply;
	private String feedChannelCode;
	private String userName;
	private String feedContent;
	private String list4pic;
	/**
	 * Stored as text; nothing here parses or formats it.
	 */
	private String feedTime;
	private String feedPicture;
	private String userZhname;
	
	
	
	/**
	 * Accessors read and write the fields with no checks or conversion, so every field stays null
	 * until it is set.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFeedLogo() {
		return feedLogo;
	}
	public void setFeedLogo(String feedLogo) {
		this.feedLogo = feedLogo;
	}
	public String getFeedUserId() {
		return feedUserId;
	}
	public void setFeedUserId(String feedUserId) {
		this.feedUserId = feedUserId;
	}
	public String getFeedFlag() {
		return feedFlag;
	}
	public void setFeedFlag(String feedFlag) {
		this.feedFlag = feedFlag;
	}
	public String getFeedReply() {
		return feedReply;
	}
	public void setFeedReply(String feedReply) {
		this.feedReply = feedReply;
	}
	public String getFeedChannelCode() {
		return feedChannelCode;
	}
	public void setFeedChannelCode(String feedChannelCode) {
		this.feedChannelCode = feedChannelCode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getFeedContent() {
		return feedContent;
	}
	public void setFeedContent(String feedContent) {
		this.feedContent = feedContent;
	}
	public String getList4pic() {
		return list4pic;
	}
	public void setList4pic(String list4pic) {
		this.list4pic = list4pic;
	}
	public String getFeedTime() {
		return feedTime;
	}
	public void setFeedTime(String feedTime) {
		this.feedTime = feedTime;
	}
	public String getFeedPicture() {
		return feedPicture;
	}
	public void setFeedPicture(String feedPicture) {
		this.feedPicture = feedPicture;
	}
	public String getUserZhname() {
		return userZhname;
	}
	public void setUserZhname(String userZhname) {
		this.userZhname = userZhname;
	}

	

	

}
