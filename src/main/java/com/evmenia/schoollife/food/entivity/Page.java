package com.evmenia.schoollife.food.entivity;

/**
 * 分页对象
 * 
 */
public class Page {

	/**
	 * Every field is a string, so paging counts must be parsed before arithmetic.
	 */
	public String length;// 总条数

	public String totalSize;// 总数

	public String page;// 当前页

	public String comment;// 错误
}
