/*
 * Serializable reply naming the user's class code and role.
 */
package com.evmenia.myschool.measurement.entity;

import java.io.Serializable;

public class Manager implements Serializable {
	public String card;  //班级编码
	/**
	 * 1----学生  2----班干部
	 */
	public String userType;
}
