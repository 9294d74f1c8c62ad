package com.evmenia.myschool.cslgecard.entity;

/**
 * 一卡通账户信息（/csustyktapi/getCardUserInfo）
 */
public class CardUserInfo {
	public String uname; // 姓名
	public String account; // 卡号
	public String flag; // 卡状态
	public String idclass; // 身份类型
	public String idsno; // 学工号
	public String balance; // 余额
}
