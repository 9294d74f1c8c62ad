/*
 * A single public text field, info, read and written directly.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

/**
 * 常用语
 */
public class PhraseBean {

	public String info;
}
