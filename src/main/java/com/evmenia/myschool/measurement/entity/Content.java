package com.evmenia.myschool.measurement.entity;

/**
 * content中的内容含有自评和评他的评语
 *
 */
public class Content {
	
	/**
	 * 自评或者评他
	 */
	public boolean isSelf;
}
