/*
 * Public-field holder for one dish with its merchant and grading values (score, average, count,
 * message), plus a comment and a creation date; being Serializable, it can go into Intent extras.
 */
package com.evmenia.schoollife.food.entivity;

import java.io.Serializable;

/**
 * 推荐数据
 * 
 */
public class CanteenEntity implements Serializable{

	public String id;
	public String mcId;
	public String mcName;
	public String csId;
	public String csName;
	public String csAddress;
	public String csPrice;
	public String csPicaddr;
	public String csPicaddrb;
	public String csgPeople;
	public Integer csgScore;
	public Integer csgAvgScore;
	public Integer csgCount;
	public String csgMsg;
	public String comment;
	//"createtime": "2016-04-18", 
	public String createtime;
	
}
