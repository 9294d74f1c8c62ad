package com.evmenia.myschool.moralbank.entity;

import java.util.ArrayList;

/** 德育加分积分实体类 */
public class PointBean {
	/*
id int(11) 表主键 
pId varchar(16) 申请ID 
card int(20) 接受人学号 
applyName varchar(10) 申请人名字 
applyPhone int(11) 申请人手机 
applyGradName varchar(255) 申请者年级 
		 */
	public int pId;
	public String card; //接收人学号 
	public String applyName;  //申请人名字
	public String applyPhone;  //申请人手机
	public String applyGradName;  //申请者年级
	
	public ArrayList<CategoryBean> listCate;     //分类表
	public ArrayList<CategoryDetailBean> listCateDetail; //附属表
}
