/*
 * Carries a student's arrival details as text: way of arriving, party size, place, time and
 * contact phone. The arrival time is the only field with a setter, so it is the one value the
 * class lets a caller change.
 */
package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * How and when the student arrives at school.
 */
public class ArriveModel {
	private String arriveType;
	private String arrivePeopleCount;
	private String arriveAddress;
	private String arriveTime;
	private String phoneNumber;

	public String getArriveType() {
		return arriveType;
	}

	public String getArrivePeopleCount() {
		return arrivePeopleCount;
	}

	public String getArriveAddress() {
		return arriveAddress;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
}
