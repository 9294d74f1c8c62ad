package com.evmenia.myschool.lectures.student.entity;

/**
 * One student's answer row. isShow is local view state with no matching key in the sample, and
 * starts false. The flags are strings, so compare them with "0" or "1".
 */
public class AnswerStudentBean {
	/*	 	{"question":1111111,

				"studentName":"",

				"studentCard":"",

				"answer":"C",	(老师端)

				"answerId":"ASD4567",

				"isanswer":1,(老师端)

				"isBingo":1,(老师端)

				"answerTime":"2015-08-05 20:49:30",(老师端)
				
				"avatarUrl":""}
*/
	public boolean isShow = false;
	public String questionId;// 题目ID
	public String studentName; // 中文名
	public String studentCard; // 学生学号
	public String answer;// 答案
	public String answerId;// 答案ID
	public String isanswer;// 是否回答:0未回答1回答
	public String isBingo;// 是否答对:0答错 1答对
	public String answerTime;// 答题时间
	public String isAppoint;// 是否指定 0 未指定 1已指定
	public String headPic;
	public String questionTime;
	public String avatarUrl;
	public String sortLetters;

}
