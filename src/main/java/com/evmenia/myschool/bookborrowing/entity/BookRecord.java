package com.evmenia.myschool.bookborrowing.entity;

/**
 * Parsed by Gson, so field names must match the JSON keys.
 */
public class BookRecord {
	public String booksName;  //图书名字
	public String booksNO;  //图书编号
	public String opType;  //操作类型
	public String operTime;  //操作时间
	public String returnTime;  //图书归还时间
}
