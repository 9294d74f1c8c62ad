package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/**
 * One lesson with an after-class exercise in the teacher's list; commitNum is how many handed it in.
 */
public class ExerciseListBean implements Serializable {

	public String subjectCode;
	public String subjectName;
	public String teacherName;
	public String address;
	public String studyWeek;
	public String weekDay;
	public String node;
	public int commitNum;
}
