package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * One fee of a student, paid or unpaid.
 */
public class PayModel {
	public String OBJECTNAME;
	public String ISPAY;
	public String PAYSTATUS;
}
