/*
 * Serializable item summary carrying only firstGoodsUrl rather than a picture list, plus send and
 * edit times and seller contact, all as strings.
 */
package com.evmenia.schoollife.trading.entity;

import java.io.Serializable;

public class Goodslist implements Serializable {
	public String goodsTitle;
	public String firstGoodsUrl;
	public String goodsDesc;
	public String goodsPrice;
	public String goodsName;
	public String goodsStatus;
	public String sendTime;
	public String editTime;
	public String phone;
	public String dictDataId;
	public String goodsId;
	public String card;
	public String userId;

}
