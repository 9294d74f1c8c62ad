/*
 * Mirrors a nested reply: pageResult holds resultList, and each element is one post with its
 * author, texts, counts and pictures. Readers go down the chain
 * getPageResult().getResultList().get(i), and each level stays null when it was never set, so they
 * check before descending. Nothing here validates or converts a value.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of association posts (hot posts, an association's posts), as get_hotassn_invitation_list and get_assn_invitation_list reply.
 */
public class PostBean {
	private PageResultBean pageResult;
	/**
	 * Static, so it can be created without an enclosing PostBean, as a builder or reader of the
	 * nested shape needs.
	 */
	public static class PageResultBean {
		private List<ResultListBean> resultList;
		public static class ResultListBean {
			private String assnPostId;
			private String userImg;
			/**
			 * An int that starts at 0, while praiseTotal and commentTotal below are Strings that
			 * start null and must be parsed before any arithmetic.
			 */
			private int disAgreeNum;
			private String assnPostTitle;
			private String assnPostType;
			private String nickName;
			private String createTime;
			private String assnPostContent;
			private String assnName;
			private String praiseTotal;
			private String commentTotal;
			/**
			 * Set independently of the public bigImgList below; nothing here keeps the two lists
			 * the same length or in step.
			 */
			private List<String> imgList;
			/** Full-size pictures, handed to the image pager as they are. */
			public ArrayList<String> bigImgList;

			public String getAssnPostId() {
				return assnPostId;
			}

			public void setAssnPostId(String assnPostId) {
				this.assnPostId = assnPostId;
			}

			public String getUserImg() {
				return userImg;
			}

			public void setUserImg(String userImg) {
				this.userImg = userImg;
			}

			public int getDisAgreeNum() {
				return disAgreeNum;
			}

			public void setDisAgreeNum(int disAgreeNum) {
				this.disAgreeNum = disAgreeNum;
			}

			public String getAssnPostTitle() {
				return assnPostTitle;
			}

			public void setAssnPostTitle(String assnPostTitle) {
				this.assnPostTitle = assnPostTitle;
			}

			public String getAssnPostType() {
				return assnPostType;
			}

			public void setAssnPostType(String assnPostType) {
				this.assnPostType = assnPostType;
			}

			public String getNickName() {
				return nickName;
			}

			public void setNickName(String nickName) {
				this.nickName = nickName;
			}

			public String getCreateTime() {
				return createTime;
			}

			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}

			public String getAssnPostContent() {
				return assnPostContent;
			}

			public void setAssnPostContent(String assnPostContent) {
				this.assnPostContent = assnPostContent;
			}

			public String getAssnName() {
				return assnName;
			}

			public void setAssnName(String assnName) {
				this.assnName = assnName;
			}

			public String getPraiseTotal() {
				return praiseTotal;
			}

			public void setPraiseTotal(String praiseTotal) {
				this.praiseTotal = praiseTotal;
			}

			public String getCommentTotal() {
				return commentTotal;
			}

			public void setCommentTotal(String commentTotal) {
				this.commentTotal = commentTotal;
			}

			public List<String> getImgList() {
				return imgList;
			}

			/**
			 * Stores the reference given, not a copy.
			 */
			public void setImgList(List<String> imgList) {
				this.imgList = imgList;
			}
		}

		public List<ResultListBean> getResultList() {
			return resultList;
		}

		public void setResultList(List<ResultListBean> resultList) {
			this.resultList = resultList;
		}
	}

	public PageResultBean getPageResult() {
		return pageResult;
	}

	public void setPageResult(PageResultBean pageResult) {
		this.pageResult = pageResult;
	}
}
