/*
 * Nests one page of join requests as pageResult and then resultList, with getters and setters at
 * each level. Each ResultListBean holds the applicant's picture, nickname and card number as text.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of requests to join an association (get_assn_apply_info_list).
 */
public class ApplyListVo {
	private PageResultBean pageResult;
	public static class PageResultBean {
		/**
		 * Fields are null until set, so a caller walking getPageResult().getResultList() must
		 * check both levels.
		 */
		private List<ResultListBean> resultList;
		public static class ResultListBean {
			private String userImg;
			private String userNickName;
			private String userCard;

			public String getUserImg() {
				return userImg;
			}

			public void setUserImg(String userImg) {
				this.userImg = userImg;
			}

			public String getUserNickName() {
				return userNickName;
			}

			public void setUserNickName(String userNickName) {
				this.userNickName = userNickName;
			}

			public String getUserCard() {
				return userCard;
			}

			public void setUserCard(String userCard) {
				this.userCard = userCard;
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
