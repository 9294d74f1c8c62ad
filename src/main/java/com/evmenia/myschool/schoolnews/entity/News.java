/*
 * Plain data holder for one list entry, filled from JSON response arrays.
 */
package com.evmenia.myschool.schoolnews.entity;

public class News {

	public String id;
	public String title;
	public String source;
	public String author;
	public String time;

	public int account;
}
