/*
 * Plain holder for one answer option of a question, filled by JSON parsing; every field is a
 * String.
 */
package com.evmenia.myschool.lectures.student.entity;

public class AnswerListBean {
	// {"answerCotent":"妈妈","answerTitle":"A","answerlistId":"1111233","questionId":"1111111","isAnswer":0}
	public String answerlistId;
	public String questionId;
	public String answerTitle;
	public String answerCotent;
	public String isAnswer;
}
