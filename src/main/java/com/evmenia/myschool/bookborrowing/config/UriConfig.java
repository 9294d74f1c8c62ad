/*
 * Holds the relative API path for book-borrowing requests.
 */
package com.evmenia.myschool.bookborrowing.config;

public class UriConfig {
	/** 图书借阅 */
	public static final String Book_Borrowing = "/appapi/booksManage";
}
