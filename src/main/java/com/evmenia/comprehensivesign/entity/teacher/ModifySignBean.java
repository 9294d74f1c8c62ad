package com.evmenia.comprehensivesign.entity.teacher;

/**
 * Every field is a string, including the status and type codes.
 */
public class ModifySignBean{
	
	public String subjectName; // 科目名字
	
	public String signStatus; // 签到状态
	
	public String classRoom; // 教室
	
	public String teacherName; // 老师名字
	
	public String signType; // 签到类型
	
	public String signTime; // 签到时间
	
	public String teachingTimeDepicts; // 上课时间段
	
	public String id; // 签到的记录id

}
