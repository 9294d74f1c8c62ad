/*
 * Public-field holder for one menu dish with its merchant, code, full and short name, type,
 * description, price as text and two picture paths; Serializable for Intent extras.
 */
package com.evmenia.schoollife.food.entivity;

import java.io.Serializable;

/**
 * 推荐列表.加入购物车
 */
public class CuisineEntity implements Serializable{



	public String id;
	public String mcId;
	public String mcName;
	public String csCode;
	public String csName;
	public String csShortname;
	public String csType;
	public String csPrice;
	public String csDescr;
	//"csPicaddr": "upload2/data/2015/08/0511/799de7a0e0.png", 
	public String csPicaddr;
	//"csPicaddrb": "upload2/data/2015/08/0511/799de7a0e0.png", 
	public String csPicaddrb;

}
