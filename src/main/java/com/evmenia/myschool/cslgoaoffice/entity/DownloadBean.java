/*
 * Public name, time and url fields, with no accessors.
 */
package com.evmenia.myschool.cslgoaoffice.entity;

/**
 * 相关下载的一个文件
 */
public class DownloadBean {

	public String name;
	public String time;
	public String url;
}
