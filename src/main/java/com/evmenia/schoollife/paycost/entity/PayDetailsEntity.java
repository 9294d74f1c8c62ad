package com.evmenia.schoollife.paycost.entity;

/**
 * One top-up order. Every field is kept as a string, including the price and both states.
 */
public class PayDetailsEntity {

	/**
	 * 訂單號
	 */
	public String orderId;
	/**
	 * 订单时间
	 */
	public String orderTime;
	/**
	 * 订单总价
	 */
	public String orderPrice;
	/**
	 * 充值类别
	 */
	public String typeDesc;
	/**
	 * 充值类别描述地址
	 */
	public String typeDescUrl;
	/**
	 * 电话号码
	 */
	public String phoneNumber;
	/**
	 * 交易状态
	 */
	public String gamesState;
	/**
	 * 支付状态
	 */
	public String pay;

}
