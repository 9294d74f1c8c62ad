/*
 * Bean for one post as a detail screen needs it: ids, association, writer, text, date, type,
 * counts and pictures, plus three flags about the post and the caller. Every accessor just reads
 * or writes its field; nothing is derived or checked.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A post as its detail screen shows it.
 */
public class BBSPostDetailVo {
	private String corpId;
	private String id;
	private String corpName;
	private String content;
	private String headUri;
	private String name;
	private String date;
	/**
	 * like, top and canDelete are primitives, so each is false until set and can never be null.
	 */
	private boolean like;
	private boolean top;
	/**
	 * bigImgList is declared as an ArrayList while imgList is a List, so a caller of setBigImgList
	 * must pass an ArrayList. Both lists are held by reference.
	 */
	private ArrayList<String> bigImgList;
	private String postType;
	private String joinType;
	/**
	 * msgCount and likeCount are text, not numbers, so they must be parsed before being
	 * incremented or compared.
	 */
	private String msgCount;
	private String theme;
	private String likeCount;
	private List<String> imgList;
	private boolean canDelete;

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadUri() {
		return headUri;
	}

	public void setHeadUri(String headUri) {
		this.headUri = headUri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public ArrayList<String> getBigImgList() {
		return bigImgList;
	}

	public void setBigImgList(ArrayList<String> bigImgList) {
		this.bigImgList = bigImgList;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}
}
