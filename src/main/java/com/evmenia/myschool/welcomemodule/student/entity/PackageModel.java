package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * A phone package, or the student's chosen number with its package; isPay 0 means not yet paid.
 */
public class PackageModel {
	private String phoneNumber;
	private String activitiesPackageId;
	private String activitiesPackageName;
	private String activitiesPackageDesc;
	private String activitiesImgUrl;
	private String orderNo;
	private int isPay;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getActivitiesPackageId() {
		return activitiesPackageId;
	}

	public String getActivitiesPackageName() {
		return activitiesPackageName;
	}

	public String getActivitiesPackageDesc() {
		return activitiesPackageDesc;
	}

	public String getActivitiesImgUrl() {
		return activitiesImgUrl;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public int getIsPay() {
		return isPay;
	}
}
