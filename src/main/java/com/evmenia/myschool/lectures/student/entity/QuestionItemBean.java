package com.evmenia.myschool.lectures.student.entity;

import java.io.Serializable;

/*
 * {"answerList":[{"question":1111113,	则题目选项中answerListID做返回

		"answerlistId":"1111234",	A

		"answerTitle":"A",
		
		"answerCotent":"XXXX"},

	{"question":1111113,

		"answerlistId":"1111235",	B

		"answerTitle":"B",
		
		"answerCotent":"XXXX"}],
 * */
public class QuestionItemBean implements Serializable {

	/**
	 * Same fields as AnswerListBean. It is Serializable because QAResultBean, which is
	 * Serializable, holds an ArrayList of these.
	 */
	public String questionId;
	public String answerlistId;
	public String answerTitle;
	public String answerCotent;
	public String isAnswer;
}
