/*
 * The fields are public and may be null; BookListAdapter passes each through
 * StringTool.getNotNullStr.
 */
package com.evmenia.myschool.cslgbookborrowing.entity;

import java.io.Serializable;

/**
 * 一本书（排行、检索结果和我的借阅的一行），键与书目详情相同。
 */
public class BookBean implements Serializable {
	public String tm; // 题名
	public String bzz; // 作者
	public String tstm; // 条码
}
