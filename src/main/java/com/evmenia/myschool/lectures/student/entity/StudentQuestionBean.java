package com.evmenia.myschool.lectures.student.entity;

import java.util.ArrayList;

/*
 * questionId":"1111113",

"subjectCode":"12345678",		：课程编号 

"teacherName":"",

"techerCard":"",		：教师卡号

"pictureNum":0,

"questionType":"2",		：题目类型（0简答1单选2多选3判断）

"questionName":"多选题",		：提问内容

"questionContent":"下列哪些函数不可以对文件进行操作？",

"answerType":1,		：0是简单，1是批量

"questionTime":"2015-08-19 18:14:22",

"week":"第3周",		:班级周次

"node":"5,",		：节点

"studyWeek":"3,",		:0表示没有绑定对应周次的题目，1表示绑定了

"answerStudentList":"",		：指定答题

"isPublish":"1",		：0：未发布；1：已发布

"answerNum":0,

"correctNum":0,

"publishTime":"",

"answerList":[{"question":1111113,	则题目选项中answerListID做返回

		"answerlistId":"1111234",	A

		"answerTitle":"A",
		
		"answerCotent":"XXXX"},

	{"question":1111113,

		"answerlistId":"1111235",	B

		"answerTitle":"B",
		
		"answerCotent":"XXXX"}]

 * */
public class StudentQuestionBean {

	/**
	 * Parsed from the "question" object of the detail response. solution is compared with the
	 * student's answer by exact string equality, so "AB" and "BA" count as different.
	 */
	public String subjectCode;
	public String questionId;
	public String questionType;
	public String questionName;
	public String questionContent;
	public String week;
	public String node;
	public String studyWeek;
	public String questionTime;
	public String teacherName;
	public String techerCard;
	public String answerType;
	public String answerStudentList;
	public String isPublish;// 0未发布，1已发布
	public String answerNum;
	public String pictureNum;
	public String questionPicture;// 问题照片
	public String publishTime;
	public String solution;
	public String subjectName;// 课程名
	public ArrayList<AnswerListBean> answerList;
	/**
	 * Named piclist. AnswerDetailActivity parses the response's picList array into its own list
	 * and does not use this field.
	 */
	public ArrayList<PicList> piclist;
}
