package com.evmenia.myschool.welcomemodule.teacher.entity;

/**
 * A product handed out at the front desk: isenabled "0" not yet given, "1" given.
 */
public class ProductBean {
	public String dictDataId;
	public String dictDataName;
	public String isenabled;
}
