/*
 * Public-field holder for one merchant record; unlike the dish holders, it is not Serializable.
 */
package com.evmenia.schoollife.food.entivity;

/**
 * 商铺信息
 * 
 */
public class ShopEntity {

	public String id;
	public String mcCode;
	public String mcName;
	public String mcDetail;
	public String mcPhone;//商铺电话
	public String mcPicaddr;//商铺图片
	public String createtime;
	
}
