/*
 * Flat holder for one sign-in record that mixes signer, course, lecture and location data in
 * public String fields. Every value stays as text, including the coordinates, distances and status
 * codes.
 */
package com.evmenia.myschool.lectures.student.entity;

public class SignedStudentBean {
	public String signDistince;//与签到点的距离
	public String address;//活动/课程表示的上课地点
	public String longitude;//签到者签到时的经度
	public String node;//课程节
	public String subjectName;//课程名称
	public String sponsorTime;//发起时间
	public String subjectCode;//课程号
	public String signType;
	public String subjectRollcall;
	public String rollcallDistince;//发起者签到时的距离
	public String card;//签到者学号
	public String cancelTime;
	public String isCancel;//是0:未取消 1:已取消
	public String endTime;
	public String opUser;
	/**
	 * Its note gives 0 as signed, while SignEntity.alreadySign uses 0 for not signed, so the two
	 * codes must not be mixed.
	 */
	public String isSign;//是否签到 0 已签到 1未签到 2 已下线
	public String AVATAR_URL;
	public String remark;
	public String schoolTerm;
	public String lectId;
	public String schoolYear;
	public String teacherName;
	public String studyWeek;
	public String signTime;
	public String teacherCard;
	public String lectUserName;
	public String lectJoinId;
	public String headPic;
	public String notSign;
	public String latitude;//签到签到时的纬度
	
	public String alreadySign;//已签到未结束的
	public String weekDay;
	public String lectUserCard;
	public String alreadyEnd;//已签到且结束的
	public String lectJoinTime;
	public String lectTitle;
	public String lectTalk;
	public String studentName;
	public String signId;
	public String sortLetters; 
}
