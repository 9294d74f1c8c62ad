package com.evmenia.myschool.lectures.student.entity;

/**
 * lectPv is the only Integer here, so a missing value leaves it null rather than 0. Unboxing it
 * unchecked throws NullPointerException.
 */
public class LectureList {
	public String lectId; // 讲座编号
	public String lectTitle; // 讲座题目
	public String lectAddTime; // 讲座添加时间
	public String lectStartTime; // 开始时间
	public String lectEndTime; // 结束时间
	public String lectAddress; // 讲座地点
	public String lectPublicTime; // 讲座发布时间
	public Integer lectPv; // 点击次数
	public String lectJoinNum;// 计划参与人数
	public String lectRealJoinNum;// 实际参与人数
	public String isJoin; // 是否参与
	public String lectIsTop;
	public String lectTimeDesc;// 时间描述。默认值用发布时年份-月+"月"-日+"日"
	public String lectDesc;// 讲座描述
	public String lectJoin;// 班级：1，公开：2，暂定
	public String lectType;// 讲座类型1：普通，2，学生活动，3公共课
	public String lectAddCard;// 添加用户
	public String lectEditTime;
	public String lectEditCard;
	public String lectTalk;// 讲座主讲人
	public String lectTalkDesc;// 主讲人描述
	public String lectStartStatus;// 讲座开始状态1：未开始，2：已开始，3：已结束
}
