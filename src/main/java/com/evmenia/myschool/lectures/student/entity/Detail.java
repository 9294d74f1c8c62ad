package com.evmenia.myschool.lectures.student.entity;

import java.io.Serializable;

/**
 * Lecture detail with counts and yes/no flags kept as strings. It is Serializable, so it can
 * travel as an Intent extra.
 */
public class Detail implements Serializable{
	public String lectTitle; // 讲座名称
	public String lectAddress; // 讲座地点
	public String lectStartTime; // 开始时间
	public String lectEndTime; // 结束时间
	public String lectTimeDesc; // 时间描述
	public String lectTalk; // 主讲内容
	public String lectTalkDesc; // 主讲人描述
	public String lectJoin; // 参与方式
	public String lectJoinText; // 参与方式
	public String lectJoinNum; // 计划参与人数
	public String lectRealJoinNum; // 实际参与人数
	public String isCanDelete; // 是否可以删除
	public String isCanEdit; // 是否可以编辑
	public String isClassRoll; // 是否点名
	public String isSign; // 是否签到
	public String isJoin; // 是否参加
}
