/*
 * String-only record for one answering student, with no behaviour.
 */
package com.evmenia.userself.entity.myquestion;

/**
 * 作答学生
 */

public class AnswerStudentBean {

    public String studentCard;
    public String avatarUrl;
    public String studentName;
    public String isAppoint;

}
