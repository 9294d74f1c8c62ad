package com.evmenia.comprehensivesign.entity.teacher;

import java.io.Serializable;

public class TeacherNumberInfoBean implements Serializable {

	public String subjectName; // 课程名称
	public String teacherName; // 教授名称
	public String teachingTimeDepicts; // 上课时间
	public String classRoom; // 上课地点
	public String sponsorTime; // 发起时间
	public String isAvailable; // 是否有效,是,否
	public String id; // 签到的记录id
	/**
	 * The code is kept as a string, so leading zeros survive.
	 */
	public String randomNumber; // 随机码

}
