package com.evmenia.myschool.corporation.response.entity;

import java.util.List;

/**
 * The kinds of post a user may start (get_post_type_list): 1 pinned, 2 notice, 3 activity, 4 topic.
 */
public class BBSNewPostTypeEntity {
	public List<ResultListBean> resultList;

	public static class ResultListBean {
		public String typeName;
		public String postType;
	}
}
