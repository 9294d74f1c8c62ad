/*
 * Fields-only option record; it has the same five fields as QuestionItemBean but is not
 * Serializable.
 */
package com.evmenia.userself.entity.myquestion;

/**
 * 解疑问题
 */

public class AnswerListBean {

    public String answerlistId;
    public String answerTitle;
    public String answerCotent;
    public String questionId;
    public String isAnswer;

}
