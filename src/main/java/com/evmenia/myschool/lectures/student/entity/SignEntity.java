package com.evmenia.myschool.lectures.student.entity;

/*
 * signTimeStr": "",
                "signDistince": "300",
                "endTimeStr": "",
                "alreadySign": "0",
                "isCancel": "0",
                "remark": ""
 * */
public class SignEntity {
	/**
	 * signDistince is a string such as "300", so parse it before comparing distances.
	 */
	public String signTimeStr;
	public String signDistince;
    public String endTimeStr;
    public String alreadySign;//0 未签到 1 已签到 2 已下线 3 已超时
    public String isCancel;//0:未取消 1:已取消
    public String remark;
}
