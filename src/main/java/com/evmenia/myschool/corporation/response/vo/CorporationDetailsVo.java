/*
 * Bean for an association's page, with getters and setters only. It holds the picture, name,
 * introduction, member and activity counts, a list of AssnInfoListBean entries, and three status
 * codes for the caller.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * An association's page (get_assn_and_invitation_info): its notices and pinned posts, counts, and the caller's
 * standing: isStatus 0 not a member, 1 member, 2 applied; isAdmin 7 president, 8 vice-president; isPushPost 1 may post.
 */
public class CorporationDetailsVo {
	private List<AssnInfoListBean> assnInfoList;
	private String assnImg;
	private String assnName;
	/**
	 * Both counts are text, so they must be parsed before any arithmetic.
	 */
	private String assnPeopleCount;
	private String assnActCount;
	private String assnIntro;
	/**
	 * The three status codes are strings, so they must be compared as text, for example
	 * "1".equals(getIsStatus()), and not as numbers. Each is null until set.
	 */
	private String isStatus;
	private String isAdmin;
	private String isPushPost;
	/**
	 * Each entry carries only a post's title and id.
	 */
	public static class AssnInfoListBean {
		private String assnPostTitle;
		private String assnPostId;

		public String getAssnPostTitle() {
			return assnPostTitle;
		}

		public void setAssnPostTitle(String assnPostTitle) {
			this.assnPostTitle = assnPostTitle;
		}

		public String getAssnPostId() {
			return assnPostId;
		}

		public void setAssnPostId(String assnPostId) {
			this.assnPostId = assnPostId;
		}
	}

	public List<AssnInfoListBean> getAssnInfoList() {
		return assnInfoList;
	}

	public void setAssnInfoList(List<AssnInfoListBean> assnInfoList) {
		this.assnInfoList = assnInfoList;
	}

	public String getAssnImg() {
		return assnImg;
	}

	public void setAssnImg(String assnImg) {
		this.assnImg = assnImg;
	}

	public String getAssnName() {
		return assnName;
	}

	public void setAssnName(String assnName) {
		this.assnName = assnName;
	}

	public String getAssnPeopleCount() {
		return assnPeopleCount;
	}

	public void setAssnPeopleCount(String assnPeopleCount) {
		this.assnPeopleCount = assnPeopleCount;
	}

	public String getAssnActCount() {
		return assnActCount;
	}

	public void setAssnActCount(String assnActCount) {
		this.assnActCount = assnActCount;
	}

	public String getAssnIntro() {
		return assnIntro;
	}

	public void setAssnIntro(String assnIntro) {
		this.assnIntro = assnIntro;
	}

	public String getIsStatus() {
		return isStatus;
	}

	public void setIsStatus(String isStatus) {
		this.isStatus = isStatus;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getIsPushPost() {
		return isPushPost;
	}

	public void setIsPushPost(String isPushPost) {
		this.isPushPost = isPushPost;
	}
}
