package com.yuntongxun.ecdemo.entity;

import com.evmenia.common.entity.ErrorVO;

/**
 * Fields are public and unvalidated; each stays null until assigned.
 */
public class MyClass extends ErrorVO{
	public String dwbh;//教师所在的单位编号
	public String userType;//当前用户类型
	public String card;//登陆名 手机号或学生一卡通
	public String zhName;//用户的中文名字
	public String avatarUrl;//用户的头像地址
	public String phone;//登陆用户 的真实手机号码
	public String userid;//学校中用来标识包退用户的userid
}
