/*
 * One notice as the server sends it: code, title and body, the publisher and department, the view
 * count, the publish time and two parallel lists of image addresses.
 */
package com.evmenia.myschool.schoolnews.entity;

import java.util.List;

/**
 * 通知：我的发布列表和通知详情的一条记录
 */
public class NoticeBean {

	public String noticeCode;
	public String noticeTitle;
	public String noticeContent;
	/** 发布人 */
	public String author;
	/** 发布部门 */
	public String department;
	/** 浏览次数 */
	public String pageview;
	/** 发布时间，毫秒 */
	public long createTime;
	/** 缩略图地址 */
	public List<String> noticeImgList;
	/** 原图地址，与缩略图一一对应 */
	public List<String> noticeBigImgList;
}
