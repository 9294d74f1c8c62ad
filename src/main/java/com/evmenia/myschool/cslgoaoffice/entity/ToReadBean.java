/*
 * Public title and content fields that ToReadAdapter shows as one row.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

/**
 * 待阅事项
 */
public class ToReadBean {

	public String title;
	public String content;
}
