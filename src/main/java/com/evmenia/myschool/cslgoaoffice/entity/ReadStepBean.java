/*
 * Public step name and content fields, with no accessors.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

/**
 * 阅读详情的一步：步骤名和意见
 */
public class ReadStepBean {

	public String name;
	public String content;
}
