package com.evmenia.myschool.moralbank.entity;

import java.io.Serializable;

/** 与德育积分相关的数据实体类 */
public class StudentBean implements Serializable{
	public int sId;
	public String studentName;//学生的姓名
	public String studentIconUrl; //学生的头像地址
	public String moralPoints; //德育积分
	public String className;  //班级名称
	public String schoolRank;  //校级排名
	public String subjectName;  //系部名
	public String subjectRank;  //系部排名
	public String eventDetails;//最近事件详情
	public String recentEvents; //最近事件
}
