/*
 * Nests one page of associations as pageResult and then resultList, with getters and setters at
 * each level. Each ResultListBean holds an id, picture URLs, a name, an introduction and the
 * caller's role.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of associations found by queryAssciationList; assnUserType is the caller's role in each (会长, 副会长, 成员).
 */
public class MyCorporationVo {
	private PageResultBean pageResult;
	public static class PageResultBean {
		private List<ResultListBean> resultList;
		public static class ResultListBean {
			private String assnId;
			/**
			 * The list may be null until set and is held by reference.
			 */
			private List<String> imgList;
			private String assnName;
			private String assnIntroduction;
			/**
			 * The role is plain text and must be compared as such. It is null until set.
			 */
			private String assnUserType;

			public String getAssnId() {
				return assnId;
			}

			public void setAssnId(String assnId) {
				this.assnId = assnId;
			}

			public List<String> getImgList() {
				return imgList;
			}

			public void setImgList(List<String> imgList) {
				this.imgList = imgList;
			}

			public String getAssnName() {
				return assnName;
			}

			public void setAssnName(String assnName) {
				this.assnName = assnName;
			}

			public String getAssnIntroduction() {
				return assnIntroduction;
			}

			public void setAssnIntroduction(String assnIntroduction) {
				this.assnIntroduction = assnIntroduction;
			}

			public String getAssnUserType() {
				return assnUserType;
			}

			public void setAssnUserType(String assnUserType) {
				this.assnUserType = assnUserType;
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
