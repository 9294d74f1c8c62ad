/*
 * Serializable option row tied to its question by questionId; QAResultBean keeps a list of these
 * in answerList.
 */
package com.evmenia.userself.entity.myquestion;

import java.io.Serializable;

public class QuestionItemBean implements Serializable {

	public String answerlistId;
	public String answerTitle;
	public String answerCotent;
	public String questionId;
	public String isAnswer; // 问题回答 Y/N
}
