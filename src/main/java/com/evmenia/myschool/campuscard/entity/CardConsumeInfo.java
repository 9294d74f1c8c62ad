package com.evmenia.myschool.campuscard.entity;

/**
 * 一卡通和补助账户消费记录的实体类
 */
public class CardConsumeInfo {

	/*交易时间（形如：2015-10-11 12:23:43）*/
	public String logicDate;
	
	/*交易金额*/
	public String tranamt;

	/*交易码（交费为1，消费为2）*/
	public String trancode;
}
