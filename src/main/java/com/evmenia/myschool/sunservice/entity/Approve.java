/*
 * Holds one petition record as plain public String fields with no logic. ConsultingActivity fills
 * lists of it by parsing the server's JSON. AddApproveActivity fills the form fields (address,
 * zip, content, topic, email, expectTime, approveName, isPublic, deptName, phone, password and
 * type) and sends them. The keys in the sample comment on approveID match these field names.
 */
package com.evmenia.myschool.sunservice.entity;

public class Approve
{
	public String address;
	public String deptName;
	public String type;
	public String topic;
	public String isPublic;
	public String status;
	public String receptNum;
	public String deptFullName;
	/**
	 * “approveID”:”445”,
	 * “addTime”:”2014-08-22 20:06:37.694”,
	 * “content”:”我没事”,
	 * “password”:”1234”,
	 * “receptNum”:”201407298981”,
	 * “filename”:””,
	 * “dealTime”:”2014-07-29 17:03:46.0”,
	 * */
	public String approveID;
	public String addTime;
	public String content;
	public String password;
	public String filename;
	public String approveIP;
	public String dealTime;
	public String email;
	public String phone;
	public String zip;
	public String checked;
	public String expectTime;
	public String approveName;
	
	public String replyContent;
	public String haveReply;
	public String replyTime;
	public String timeLimit;
	public String sfashf;
	public String qwsx;
	public String replysfsp;
	public String replysp;
	public String wxt;
	public String hyb;
	public String dengji;
	public String reddeng;
	
	public String checkTime;
	
	public Approve()
	{
		
	}
}
