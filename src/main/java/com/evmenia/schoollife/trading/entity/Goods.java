/*
 * Full detail record of one item: seller profile and contact, title, description, price, status,
 * category, pv and a list of picture URLs, every other field kept as a string.
 */
package com.evmenia.schoollife.trading.entity;

import java.util.List;

public class Goods {
	public List<SecondHandGoodsPictureUrl> secondHandGoodsPictureUrl;
	public String avatarUrl;
	public String nickName;
	public String phone;
	public String card;
	public String goodsTitle;
	public String goodsDesc;
	public String goodsPrice;
	public String goodsStatus;
	public String sendTime;
	public String dictDataId;
	public String goodsId;
	public String pv;
	public String goodsName;
	public String userId;
	public String dictDataName;
	public String zhName;
	public String goodsStatusName;

}
