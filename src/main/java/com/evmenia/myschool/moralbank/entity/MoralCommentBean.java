/*
 * Plain public-field holder for one comment entry, with no behavior of its own.
 */
package com.evmenia.myschool.moralbank.entity;

public class MoralCommentBean {
	
	public int cId;
	public String discussInfo;  //评论内容 ？
	public String discussId;  //评论编号 ？
	public String avatarUrl;    //头像地址
	public String name;     //评论人的名字
	public String discussTime;     //评论时间

}
