/*
 * One selectable week; weekType marks whether WeekId is a real id.
 */
package com.evmenia.myschool.coursetable.entity;

public class WeekBean {
	public int WeekId;
	public String weekName;
	/**
	1：传递数据时候该数据Id真实存在；
	0:传递数据的时候该数据Id不为真实数据
	*/
	public int weekType;
}
