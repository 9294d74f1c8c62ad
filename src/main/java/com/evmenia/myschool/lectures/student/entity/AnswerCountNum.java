/*
 * Holds the answered and unanswered counts as text; AnswerDetailActivity parses alreadyanswer into
 * an int.
 */
package com.evmenia.myschool.lectures.student.entity;

/**
 * 已答和未答的人数
 */
public class AnswerCountNum {
	public String alreadyanswer;
	public String notanswer;
}
