/*
 * Element type of Goods' picture list, holding one URL string.
 */
package com.evmenia.schoollife.trading.entity;

public class SecondHandGoodsPictureUrl {
	public String goodsUrl;
}
