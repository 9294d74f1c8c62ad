package com.evmenia.myschool.cslgleaveschool.entity;

import java.io.Serializable;

/**
 * One handling step of the querLeavingInfoDetail reply ("results"): its title and state for the row,
 * the details that LeaveSchoolShowItemActivity shows, and the workId that StatisticsDetailedActivity
 * reads the step's statement by.
 */
public class HandleInfo implements Serializable {
	public String hjpzbt;	//环节名称
	public String statusName;	//办理状态
	public String wxblxsBefore;	//环节内容
	public String bldd;	//办理地点
	public String bz;	//备注
	public String workId;	//环节id，对账单明细按它查询
}
