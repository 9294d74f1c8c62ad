package com.evmenia.myschool.cslgoaoffice.entity;

/**
 * 通知公告、学校文件、会议的一条记录（/oa/teachercslgapi/queryInfoNotice 的行）
 */
public class OACommonBean {

	/** 标题 */
	public String title;
	/** 文号 */
	public String docnum;
	/** 发布时间 */
	public String pubDate;
	/** 发布时间（显示用） */
	public String pubDateFormat;
	/** 详情页地址 */
	public String infoPathHtmlUrl;
}
