/*
 * Mutable record of one lecture as public fields. Every field is a String except lectPv, which is
 * an Integer, so it stays null until set and must be checked before it is unboxed.
 */
package com.evmenia.myschool.lectures.teacher.entity.manage;

public class Manage {
	public String lectType;
	public String lectStatus;
	public String lectStartStatus;
	public String lectTalk;
	public String lectTalkDesc;
	public String lectJoin;
	public String lectDesc;
	public String lectAddTime;
	public String lectTitle;
	public String lectTimeDesc;
	public String lectEndTime;
	public String lectStartTime;
	public String lectAddCard;
	public Integer lectPv;
	public String lectRealJoinNum;
	public String lectJoinNum;
	public String lectEditCard;
	public String lectAddress;
	public String lectPublicTime;
	public String lectEditTime;
	public String lectIsTop;
	public String lectAuditTime;
	public String lectAuditResult;
	public String lectId;
	

}
