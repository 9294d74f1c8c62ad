/*
 * Holds a borrower's account flags and amount, all kept as strings.
 */
package com.evmenia.myschool.bookborrowing.entity;

public class BookAccount {
	public String isReturn;  //是否有未还的图书
	public String outOfCredit;  //信用等级是否不及格
	public String outOfMoney;  //金额
}
