package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One courseware: its name, key points, term and attached files.
 */
public class CoursewareBean implements Serializable {

	public String courseWareId;
	public String courseWareName;
	public String courseName;
	public String coursePoint;//课程要点
	public String schoolYear;
	public String schoolTerm;
	public ArrayList<AttachmentBean> attachList;
}
