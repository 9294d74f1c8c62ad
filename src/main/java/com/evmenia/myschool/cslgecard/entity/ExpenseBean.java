/*
 * Has the same three string fields as Consume but is a separate type, so a list of one cannot hold
 * the other.
 */
package com.evmenia.myschool.cslgecard.entity;

/**
 * 一条消费记录：时间、类型、金额。
 */
public class ExpenseBean {
	public String time;
	public String type;
	public String money;
}
