/*
 * A plain holder; all three values are kept as strings, money included, and ConsumeAdapter shows
 * them unparsed.
 */
package com.evmenia.myschool.cslgecard.entity;

/**
 * 一卡通流水（消费或充值）：交易时间、交易地点/类型、金额。
 */
public class Consume {
	public String time;
	public String type;
	public String money;
}
