/*
 * Holds server request paths for the recharge flow: order creation, phone-number validation, the
 * user's order list and the mall item query.
 */
package com.evmenia.schoollife.paycost.config;

public class UriConfig {

	/**
	 * 生成订单
	 */
	public static final String ORDER_GENERATION="/rechargapi/orderGeneration";
	/**
	 * 验证手机号是否有效
	 */
	public static final String VALI_DATE_PHONE_NUMBER="/rechargapi/validatePhoneNumber";
	/**
	 * 我的订单查询列表
	 */
	public static final String MY_ORDER_QUERY_LIST="/rechargapi/myOrderQueryList";
	/**
	 * 商品表列表查询
	 */
	public static final String QUERY_ITEM="/school/mall/queryItem";
}
