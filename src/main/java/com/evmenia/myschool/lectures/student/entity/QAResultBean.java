package com.evmenia.myschool.lectures.student.entity;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * {"answerList":[{"question":1111113,	则题目选项中answerListID做返回

		"answerlistId":"1111234",	A

		"answerTitle":"A",
		
		"answerCotent":"XXXX"},

	{"question":1111113,

		"answerlistId":"1111235",	B

		"answerTitle":"B",
		
		"answerCotent":"XXXX"}],

"subjectCode":"12345678",		：课程编号
	
"questionId":"1111111",		：题目ID

"questionType":3,		：题目类型（0简答1单选2多选3判断）

"questionName":"错误",		：题目名称

"questionContent":"判断：除去递归调用，C的函数中一般不能调用main函数。",	：题目内容

"questionTime":"2015-08-05 20:35:10",	：提问时间

"week":"第2周",	：周

"node":"1,",	：节点

"studyWeek":"1,2,3,",

"isanswer":"0",

"teacherName":""
 * */
public class QAResultBean implements Serializable{

	/**
	 * These three counts are ints, so an absent key leaves 0. StudentQuestionBean keeps answerNum
	 * and pictureNum as strings instead. answerList holds QuestionItemBean, not AnswerListBean.
	 */
	public int answerNum;
    public int correctNum;
    public int pictureNum;
	public String subjectName;
	public String isPublish;
	public String publishTime;
	public String answerStudentList;
	public String answerType;
	public String subjectCode;
	public String questionId;
	public String questionType;
	public String questionContent;
	public String questionPicture;
	public String questionName;
	public String questionTime;
	public String week;
	public String node;
	public String studyWeek;
	public String isanswer;
	public String teacherName;
	public String techerCard;
	public String solution;
	public ArrayList<QuestionItemBean> answerList;
}
