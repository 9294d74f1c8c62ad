/*
 * Holds one volunteer's photo, name, phone, grade, major, unit and sex as strings, exposed through
 * getters only.
 */
package com.evmenia.myschool.welcomemodule.volunteer.entity;

/**
 * The student's volunteer.
 */
public class VolunteerModel {
	/**
	 * Nothing in this class assigns these fields, so each stays null unless it is filled from
	 * outside the class.
	 */
	private String voluntterImg;
	private String voluntterName;
	private String voluntterPhone;
	private String voluntterGradeName;
	private String voluntterMajorName;
	private String voluntterUnitName;
	private String voluntterSex;

	public String getVoluntterImg() {
		return voluntterImg;
	}

	public String getVoluntterName() {
		return voluntterName;
	}

	public String getVoluntterPhone() {
		return voluntterPhone;
	}

	public String getVoluntterGradeName() {
		return voluntterGradeName;
	}

	public String getVoluntterMajorName() {
		return voluntterMajorName;
	}

	public String getVoluntterUnitName() {
		return voluntterUnitName;
	}

	public String getVoluntterSex() {
		return voluntterSex;
	}
}
