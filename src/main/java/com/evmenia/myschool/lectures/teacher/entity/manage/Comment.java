/*
 * Holds one remark tied to a lecture by lectId, as public string fields with no behaviour of their
 * own.
 */
package com.evmenia.myschool.lectures.teacher.entity.manage;

public class Comment {
	public String lectRemarkId;
	public String lectRemarkedId;
	public String lectRemarkedName;
	public String lectRemarkedCard;
	public String lectRemarkTime;
	public String lectRemarkTimeDesc;
	public String lectRemarkTitle;
	public String lectRemarkContent;
	public String lectRemarkName;
	public String lectRemarkCard;
	public String lectRemarkHead;
	public String lectId;
	public String lectIsFirst;
}
