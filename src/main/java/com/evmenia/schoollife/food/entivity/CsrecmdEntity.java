/*
 * Public-field holder for one recommended dish: merchant and dish ids and names, who recommended
 * it, why, at what level and over which date range, plus address, price, two picture paths, a
 * comment and a creation time.
 */
package com.evmenia.schoollife.food.entivity;

import java.io.Serializable;

/**
 * 推荐数据
 * 
 */
public class CsrecmdEntity implements Serializable{

	public String id;
	public String mcId;
	public String mcName;
	public String csId;
	public String csName;
	public String csrPeople;
	public String csrReason;
	public String csrLevel;
	public String begindate;
	public String enddate;
	//"csAddress": "1", 
	public String csAddress;
	//"csPrice": "123.0", 
	public String csPrice;
	//"csPicaddr": "upload2/data/2015/08/0511/43d3e95f41.png", 
	public String csPicaddr;
	//"csPicaddrb": "upload2/data/2015/08/0511/799de7a0e0.png", 
	public String csPicaddrb;
	public String comment;
	//"createtime": "2016-04-18", 
	public String createtime;
	
}
