/*
 * Public fields; StepAdapter treats only an isDone of 1 as done.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

/**
 * 办理步骤：标题、意见，isDone 为 1 表示已办理
 */
public class StepBean {

	public String title;
	public String content;
	public int isDone;
}
