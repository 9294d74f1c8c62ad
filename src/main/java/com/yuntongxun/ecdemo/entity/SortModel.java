package com.yuntongxun.ecdemo.entity;

/**
 * A plain row holder; every field, sortLetters included, starts null.
 */
public class SortModel { 

	public String name; //名字（要显示的名字）
	public String phone;//注册的真实手机号码
	public String card;//用户的一卡通
	public String avatarUrl;//用户的头像
	public String sortLetters;  //显示数据拼音的首字母
}
