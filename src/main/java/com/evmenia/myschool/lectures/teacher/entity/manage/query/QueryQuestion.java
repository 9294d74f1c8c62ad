/*
 * Holds one question with its publish state, reply counts and answer fields. Its pictures are
 * GridImg entries in picList.
 */
package com.evmenia.myschool.lectures.teacher.entity.manage.query;

import java.util.ArrayList;

public class QueryQuestion {
	/**
	 * Integer rather than int, so it is null until set, and unboxing it unchecked throws
	 * NullPointerException.
	 */
	public Integer pictureNum;
	public String  mySolution;
	public String  solution;
	public String noReplyNum;
	public String rightNum;
	public String replyNum;
	public String questionId;
	public String questionType;
	public String teacherCard;
	public String questionName;
	public String teacherName;
	public String questionTime;
	/**
	 * Java leaves this null until a list is assigned, so callers must create it before adding
	 * pictures.
	 */
	public ArrayList<GridImg> picList;
	public String lectId;
	public String questionContent;
	public String publishTime;
	public String isPublish;
	public String answerlistId;
	public String answerTitle;
	public String answerCotent;
	public String isAnswer;
	public String answerType;
	public Integer answerNum;
   
	
}
