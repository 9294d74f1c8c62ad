package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * The goods purchase state of a student: ispay "1" paid, "0" not; orderNo once an order is placed.
 */
public class GoodsBean {
	public String ispay;
	public String orderNo;
	public String commodityComboId;
}
