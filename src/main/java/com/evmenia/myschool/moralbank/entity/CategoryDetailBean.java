package com.evmenia.myschool.moralbank.entity;

/** 德育加分分类细节 */
public class CategoryDetailBean {
	
	/* 
id int(11) 表主键 
cateDetailId varchar(16) 分类内容ID 
cateId varchar(16) 所属分类ID 
cateContent varchar(255) 分类内容 
cateMoney varchar(16) 金额 
	 */
	public int cdId;//id int(11) 表主键 
	public String cateDetailId; //分类内容ID 
	public String cateId;  //所属分类ID 
	public String cateContent;  //分类内容 
	public String cateMoney;  //金额 

}
