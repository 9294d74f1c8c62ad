/*
 * Serializable student record parsed from the student-info search response, shown in the add list
 * and handed back to the calling screen as an Intent extra.
 */
package com.evmenia.myschool.moralbank.entity;

import java.io.Serializable;

public class EngagedPerson implements Serializable{
	public String address;
	public String bak;
	public String famliyPhone;
	public String gradeBh;
	public String gradeName;
	public String lxdh;
	public String majorBh;
	public String majorName;
	public String pycc;
	public String studentBdh;
	public String studentCsrq;
	public String studentJg;
	public String studentKh;
	public String studentKsh;
	public String studentMzm;
	public String studentName;
	public String studentRxnf;
	public String studentSex;
	public String studentSf;
	/**
	 * AddEngagedActivity compares this value with its comma-separated list to spot a student
	 * already added.
	 */
	public String studentSfzh;
	public String studentSfzlx;
	public String studentXh;
	public String studentXsbh;
	public String studentZyz;
	public String studentZzmm;
	public String unitBh;
	public String unitName;
	public String zszt;
	public int selectedStates=0;//记录状态；标记是否被选中，0 =未选中，1=已选中
}
