/*
 * Holds one answer option of a question as public strings, linked by questionId.
 */
package com.evmenia.myschool.lectures.teacher.entity.manage.query;

public class QueryAnswer {
	public String answerlistId;
	public String questionId;
	public String answerTitle;
	public String answerCotent;
	public String isAnswer;
	public String replayThisNum;
	
}
