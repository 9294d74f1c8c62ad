package com.evmenia.userself.entity.myquestion;

/**
 * 作答学生信息详情
 */

public class StdAnswer {

    public String questionId;
    public String questionTime;
    public String answerId;
    public String answer; // 作答答案
    public String studentName; //学生名字
    public String isanswer; // Y / N
    public String answerTime; // 作答时间
    public String studentCard; //学生卡号
    /**
     * Kept as text like isanswer; compare string values, not booleans.
     */
    public String isBingo; // 是否答对

}
