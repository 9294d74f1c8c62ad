package com.evmenia.myschool.moralbank.entity;

public class CategoryBean {
	
	/*
id int(8) 表主键 
cateId varchar(16) 分类ID
pCateId varchar(16) 父分类ID 
cateSn varchar(8) 分类序号 
cateType int(1) 分类类别  0：一分类 1：二级分类 
cateName varchar(255) 分类名称
	 */

	public int cId;           //id 表主键
	public String cateId;  //分类ID
	public String pCateId; //父分类ID 
	public String cateSn;  //分类序号 
	public String cateType;           //分类类别  0：一分类 1：二级分类 
	public String cateName;   //分类名称

}
