package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * One daily-goods combo the student can pick: its id, name and price.
 */
public class CommodityModel {
	private String commodityComboId;
	private String commodityComboName;
	private String commodityComboPrice;

	public String getCommodityComboId() {
		return commodityComboId;
	}

	public String getCommodityComboName() {
		return commodityComboName;
	}

	public String getCommodityComboPrice() {
		return commodityComboPrice;
	}
}
