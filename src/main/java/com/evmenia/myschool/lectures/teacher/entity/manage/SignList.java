/*
 * Holds one roll-call entry as public strings. Coordinates, distance and counts are strings too,
 * so callers must parse them before doing arithmetic.
 */
package com.evmenia.myschool.lectures.teacher.entity.manage;

public class SignList {
	public String lectId;
	public String teacherCard;
	public String teacherName;
	public String sponsorTime;
	public String subjectRollcall;
	public String address;
	public String latitude;
	public String longitude;
	public String rollcallDistince;
	public String endTime;
	public String isSignNum;
	public String noSignNum;
	public String alreadyEnd;
}
