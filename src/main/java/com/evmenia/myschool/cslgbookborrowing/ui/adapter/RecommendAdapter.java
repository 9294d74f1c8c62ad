/*
 * Adds no behaviour to BookListAdapter; rows are built and filled the same way, and it only
 * requires the context to be an Activity.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.adapter;

import android.app.Activity;

import com.evmenia.myschool.cslgbookborrowing.entity.BookBean;

import java.util.ArrayList;

/**
 * 图书排行和检索结果列表，行与书籍列表相同。
 */
public class RecommendAdapter extends BookListAdapter {

	public RecommendAdapter(Activity context, ArrayList<BookBean> data) {
		super(context, data);
	}
}
