package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * A volunteer to contact about the phone card; qqGroup is the group number shown in the first row.
 */
public class PhoneVolunteerBean {
	public String volunteerName;
	public String volunteerPhone;
	public String qqGroup;
}
