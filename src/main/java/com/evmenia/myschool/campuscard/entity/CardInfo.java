package com.evmenia.myschool.campuscard.entity;

/**
 * 一卡通和补助账户的实体类
 */
public class CardInfo {

	/*一卡通返回的Json中是account，补助返回的是card账号*/
	public String account;
	
	/*当前余额-4*/
	public String cardBalance;
	
	/*集团额度-2*/
	public String ebagamt;
}
