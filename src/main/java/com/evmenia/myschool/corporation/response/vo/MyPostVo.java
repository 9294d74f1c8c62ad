/*
 * Holds one of the user's posts for the list, set field by field with no checks, so every field
 * starts null and readers of getImgList must allow for a null list.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * One of the user's own posts as the my-posts list shows it.
 */
public class MyPostVo {
	private String postId;
	private String corpName;
	/**
	 * Kept as a String; arithmetic on it needs parsing.
	 */
	private String msgCont;
	private String content;
	private String date;
	private List<String> imgList;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getMsgCont() {
		return msgCont;
	}

	public void setMsgCont(String msgCont) {
		this.msgCont = msgCont;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getImgList() {
		return imgList;
	}

	/**
	 * Stores the given list itself, so later changes to that list show through getImgList.
	 */
	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
}
