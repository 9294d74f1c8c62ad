/*
 * Nests one page of popular associations as pageResult and then resultList, with getters and
 * setters at every level. Each ResultListBean holds an id, a name and picture URLs, the same three
 * fields as HotAssociationVo.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the most active associations (get_hotassn_list).
 */
public class HotAssociationBean {
	private PageResultBean pageResult;
	public static class PageResultBean {
		private List<ResultListBean> resultList;
		public static class ResultListBean {
			private String assnId;
			private String assnName;
			private List<String> imgList;

			public String getAssnId() {
				return assnId;
			}

			public void setAssnId(String assnId) {
				this.assnId = assnId;
			}

			public String getAssnName() {
				return assnName;
			}

			public void setAssnName(String assnName) {
				this.assnName = assnName;
			}

			public List<String> getImgList() {
				return imgList;
			}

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
