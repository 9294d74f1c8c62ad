/*
 * A to-do item holding only a title and its content text.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

/**
 * 待办事项
 */
public class TodoBean {

	public String title;
	public String content;
}
