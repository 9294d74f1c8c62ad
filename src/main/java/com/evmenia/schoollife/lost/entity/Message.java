package com.evmenia.schoollife.lost.entity;

/**
 * Plain holder for one comment record; messageid and replyid are boxed Long, so they can be null.
 */
public class Message {
	
	public String card;
	public Long messageid;
	public long pid;
	public String mname;
	public String mphone;
	public String mcontent;
	public String mtype;
	public Long replyid;
	public String mtime;
	
	public String avatarUrl;
	public String nickName;
	
}
