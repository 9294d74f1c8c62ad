/*
 * Item summary record with firstGoodsUrl, pv, send and edit times, seller contact and ids, every
 * field a string.
 */
package com.evmenia.schoollife.trading.entity;

public class Push {
	public String goodsTitle;
	public String firstGoodsUrl;
	public String goodsDesc;
	public String goodsPrice;
	public String goodsName;
	public String goodsStatus;
	public String sendTime;
	public String editTime;
	public String phone;
	public String card;
	public String dictDataId;
	public String goodsId;
	public String pv;
	public String userId;
}
