package com.evmenia.myschool.newcoursetable.entity;

/**
 * 周次
 */
public class WeekBean {

	/**
	 * 周次名称
	 */
	public String weekName;
	
	/**
	 * 周次id
	 */
	public int WeekId;
	
	/**
	 * 周次类型 1 当前周 2不是当前周
	 */
	public int weekType;
	
	/**
	 * Defaults to true, so a week counts as available unless set otherwise.
	 */
	public boolean isAvailable = true;
	
}
