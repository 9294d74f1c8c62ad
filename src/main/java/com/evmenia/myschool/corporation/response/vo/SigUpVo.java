/*
 * Three levels deep: pageResult holds resultList of activity posts, and each post holds
 * registrationList with one entry per sign-up. A sign-up is reached as
 * getPageResult().getResultList().get(i).getRegistrationList().get(j). No level converts or checks
 * values, so unset fields and lists stay null.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity posts of an association, each with the users who signed up for it (applyManagerList).
 */
public class SigUpVo {
	private PageResultBean pageResult;
	public static class PageResultBean {
		private List<ResultListBean> resultList;
		public static class ResultListBean {
			private String assnPostId;
			private String assnPostName;
			/**
			 * Nothing here turns a missing list into an empty one, so readers must check for both
			 * null and empty before counting sign-ups.
			 */
			private List<RegistrationListBean> registrationList;
			/**
			 * Static, so entries can be built without a ResultListBean instance.
			 */
			public static class RegistrationListBean {
				private String userNick;
				private String contactPhone;
				private String joinTime;
				/**
				 * A String rather than a boolean, unlike the isSuccess of PromoteManagerVo, so
				 * callers compare its text instead of testing it as a flag.
				 */
				private String isSuccess;

				public String getUserNick() {
					return userNick;
				}

				public void setUserNick(String userNick) {
					this.userNick = userNick;
				}

				public String getContactPhone() {
					return contactPhone;
				}

				public void setContactPhone(String contactPhone) {
					this.contactPhone = contactPhone;
				}

				public String getJoinTime() {
					return joinTime;
				}

				public void setJoinTime(String joinTime) {
					this.joinTime = joinTime;
				}

				public String getIsSuccess() {
					return isSuccess;
				}

				public void setIsSuccess(String isSuccess) {
					this.isSuccess = isSuccess;
				}
			}

			public String getAssnPostId() {
				return assnPostId;
			}

			public void setAssnPostId(String assnPostId) {
				this.assnPostId = assnPostId;
			}

			public String getAssnPostName() {
				return assnPostName;
			}

			public void setAssnPostName(String assnPostName) {
				this.assnPostName = assnPostName;
			}

			public List<RegistrationListBean> getRegistrationList() {
				return registrationList;
			}

			public void setRegistrationList(List<RegistrationListBean> registrationList) {
				this.registrationList = registrationList;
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
