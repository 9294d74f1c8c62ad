/*
 * Same nested shape as PostBean: pageResult holds resultList, and each entry is one association
 * with its id, name, introduction, pictures and two counts. It is a plain holder with no logic, so
 * any level can be null when unset and callers check before reading down the chain
 * getPageResult().getResultList().
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of recommended associations (queryRecommendList) with member and activity counts.
 */
public class RecommendVo {
	private PageResultBean pageResult;
	/**
	 * Static, so each level can be created on its own without an outer instance.
	 */
	public static class PageResultBean {
		private List<ResultListBean> resultList;
		public static class ResultListBean {
			private String assnId;
			/**
			 * Can be null or empty; code that shows the first picture must check both.
			 */
			private List<String> imgList;
			private String assnName;
			private String assnIntroduction;
			/**
			 * This count and assnActCount are Strings, so a display can show them as they are but
			 * a sort or sum must parse them.
			 */
			private String tbAssnPeopleCount;
			private String assnActCount;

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

			public String getTbAssnPeopleCount() {
				return tbAssnPeopleCount;
			}

			public void setTbAssnPeopleCount(String tbAssnPeopleCount) {
				this.tbAssnPeopleCount = tbAssnPeopleCount;
			}

			public String getAssnActCount() {
				return assnActCount;
			}

			public void setAssnActCount(String assnActCount) {
				this.assnActCount = assnActCount;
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
