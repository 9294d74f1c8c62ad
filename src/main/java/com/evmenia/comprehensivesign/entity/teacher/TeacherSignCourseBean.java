/*
 * Serializable course summary for the teacher side: subject, room, teacher, teaching time and id.
 */
package com.evmenia.comprehensivesign.entity.teacher;

import java.io.Serializable;

public class TeacherSignCourseBean implements Serializable {

	public String subjectName; // 科目名字
	public String classRoom; // 教室
	public String teacherName; // 老师名字
	public String teachingTimeDepicts; // 上课时间描述
	public String id;

}
