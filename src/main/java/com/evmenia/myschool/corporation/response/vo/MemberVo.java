/*
 * Nests one page of members as pageResult and then resultList. The page also carries isAdmin once
 * for the caller, while each ResultListBean gives one member's picture, name, card number and two
 * role fields. All values are strings with plain getters and setters.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an association's members (queryPeopleList); isAdmin is the caller's own role id (7 president, 8 vice-president).
 */
public class MemberVo {
	private PageResultBean pageResult;
	public static class PageResultBean {
		/**
		 * This value is kept on the page, not on the rows, so it is the same for every member
		 * listed.
		 */
		private String isAdmin;
		private List<ResultListBean> resultList;
		public static class ResultListBean {
			private String userImg;
			private String userName;
			private String userCard;
			/**
			 * assnUserType and assnUserTypeId are two separate strings, and nothing here keeps
			 * them consistent with each other.
			 */
			private String assnUserType;
			private String assnUserTypeId;

			public String getUserImg() {
				return userImg;
			}

			public void setUserImg(String userImg) {
				this.userImg = userImg;
			}

			public String getUserName() {
				return userName;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public String getUserCard() {
				return userCard;
			}

			public void setUserCard(String userCard) {
				this.userCard = userCard;
			}

			public String getAssnUserType() {
				return assnUserType;
			}

			public void setAssnUserType(String assnUserType) {
				this.assnUserType = assnUserType;
			}

			public String getAssnUserTypeId() {
				return assnUserTypeId;
			}

			public void setAssnUserTypeId(String assnUserTypeId) {
				this.assnUserTypeId = assnUserTypeId;
			}
		}

		public String getIsAdmin() {
			return isAdmin;
		}

		public void setIsAdmin(String isAdmin) {
			this.isAdmin = isAdmin;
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
