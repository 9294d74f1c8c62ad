/*
 * Question record for the student's question list, held as strings plus an answerList of
 * AnswerListBean options. Unlike QAResultBean, answerNum and pictureNum are strings here, so any
 * caller must parse them before doing arithmetic.
 */
package com.evmenia.userself.entity.myquestion;

import java.util.ArrayList;

/**
 * 学生查询问题列表
 */

public class StudentQuestionBean {

    public String techerCard;
    public String questionPicture;
    public String questionContent;
    public String subjectName;
    public String answerType;
    public String questionType;
    public String studyWeek;
    public String solution;
    public String teacherName;
    public String questionName;
    public String week;
    public String subjectCode;
    public String node;
    public String publishTime;
    public String answerNum;
    public String questionId;
    public String pictureNum;
    public String answerStudentList;
    public String isPublish; // Y是推送N是保存
    public String questionTime; // 被布置时间
    public ArrayList<AnswerListBean> answerList;

}
