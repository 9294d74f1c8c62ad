/*
 * Holds public-field data only, nested as pageResult and then resultList. Each row carries a
 * post's id, title, association, creation time, its reply count as text and its picture URLs.
 */
package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

/**
 * The user's own posts (get_main_invitation_list).
 */
public class MyPostEntity {
	public PageResultBean pageResult;

	public static class PageResultBean {
		public List<ResultListBean> resultList;

		public static class ResultListBean {
			public String assnPostId;
			public String assnName;
			public String commentTotal;
			public String assnPostTitle;
			public String createTime;
			public List<String> imgList;
		}
	}
}
