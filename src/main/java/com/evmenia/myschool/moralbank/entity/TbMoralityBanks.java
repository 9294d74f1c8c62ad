package com.evmenia.myschool.moralbank.entity;

/**
 * 
 * 德育加分实体bean类
 *
 */
public class TbMoralityBanks {
	/*
approval int(1) 申请是否被审批  0：未审批 1：审批同意 2：审批不同意
bankMoney  int(5) 加分金额 
bankStatus int(1) 加分项目类型  0：加分 1：扣分 
card varchar(16) 接受人学号 
cateType int(3) 所属分类编号 
classId varchar(20) 班级号 
className varchar(50) 班级名称 
addTime datetime 申请提交时间 
addUserId varchar(16) 申请者 
editTime datetime 审批时间 
editUserId varchar(16) 审批者 
realName varchar(20) 接受人姓名 
userId varchar(16) 固定为0，本期没用到该字段。 
studentNum varchar(20) 固定为0，本期没用到该字段。 
departmentId varchar(20) 部门id 
departmentName varchar(50) 部门名称 
majorId varchar(20) 专业id 
majorName varchar(50) 专业名称 
applyCode varchar(20) 申请编号 
	 */

	public String approval; //申请是否被审批  0：未审批 1：审批同意 2：审批不同意
	public String bankMoney;   //加分金额 
	public String bankStatus;  //加分项目类型  0：加分 1：扣分 
	public String card; //接受人学号 
	public String cateType;       //所属分类编号 
	public String classId;        //班级号 
	public String className;  //班级名称 
	public String addTime; //申请提交时间 
	public String addUserId; //申请者
	public String editTime; //审批时间 
	public String editUserId;      //审批者 
	public String realName;     //接受人姓名 
	public String userId;         //固定为0，本期没用到该字段。 
	public String studentNum;         //固定为0，本期没用到该字段。 
	public String departmentId; //部门id 
	public String departmentName;  //部门名称 
	public String majorId; //专业id 
	public String majorName; //专业名称 
	public String applyCode;  //申请编号 
}
