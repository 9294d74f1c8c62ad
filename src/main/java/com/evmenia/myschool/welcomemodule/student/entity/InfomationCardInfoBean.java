/*
 * Every field is a public string with no logic, so each value stays exactly as it was set; nothing
 * here checks, parses or fills a default.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * The student's information card reservation and details.
 */
public class InfomationCardInfoBean {
	public String studentName;
	public String studentSex;
	public String unitName;
	public String gradeName;
	public String informationCard;
	public String appointmentMode;
	public String isSubscribe;
	public String subscribeName;
	public String telePhone;
	public String harverstAddress;
}
