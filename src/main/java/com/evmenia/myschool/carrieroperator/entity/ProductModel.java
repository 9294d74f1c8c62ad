/*
 * Plain holder of one package's id, name and price text, set field by field.
 */
package com.evmenia.myschool.carrieroperator.entity;

/**
 * 可兑换的流量套餐：productPrice 为所需金币数（数字文本）。
 */
public class ProductModel {
	public String productId;
	public String productName;
	public String productPrice;
}
