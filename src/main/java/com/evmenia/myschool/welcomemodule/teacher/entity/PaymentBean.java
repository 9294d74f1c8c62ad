package com.evmenia.myschool.welcomemodule.teacher.entity;

/**
 * One fee of a student: OBJECTNAME, amount ISPAY, PAYSTATUS "3" paid.
 */
public class PaymentBean {
	public String OBJECTNAME;
	public String ISPAY;
	public String PAYSTATUS;
}
