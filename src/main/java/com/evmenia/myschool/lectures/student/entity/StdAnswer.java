package com.evmenia.myschool.lectures.student.entity;

/*
 * "stdAnswer": {
			"studentCard": "",
			"studentName": "",
			"questionTime": "",
			"id"：主键,
			"answerId": "",
			"answer": "",
			"answerTime": "",
			"isanswer": "",
			"isBingo": ""
 * */
public class StdAnswer {
	/**
	 * The current student's own answer. answer may be null, and AnswerDetailActivity checks that
	 * before comparing it with the solution.
	 */
	public String questionTime;
	public String answerId;// 答案ID
	public String answerTime;
	public String questionId;// 问题ID
	public String studentName;// 中文名
	public String studentCard;// 学生学号
	public String answer;// 答案
	public String isBingo;
	public String isanswer;// 是否回答:0未回答1回答
}
