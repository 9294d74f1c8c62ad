/*
 * Holds a phone validation reply: success flag, message and pay amount.
 */
package com.evmenia.schoollife.paycost.entity;

public class PhoneNumberEntity {

	/**
	 * 是否成功
	 */
	public String isSuccess;
	/**
	 * 提示信息
	 */
	public String message;
	/**
	 * 支付金额
	 */
	public String payPrice;

}
