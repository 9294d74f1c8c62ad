package com.evmenia.userself.entity.myquestion;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人发布的进入问题详情的结果实体
 */

public class QAResultBean implements Serializable {

    public String isPublish;
    public String questionTime; // 布置时间
    public String techerCard; //教师卡号
    public String questionPicture; // 问题内容图
    public String questionContent; // 问题内容
    public String subjectName; // 课程名称
    public String answerType; //  问题类型 :10 讲课问题  20练习册问题
    public String questionType; //  作答类型  :10 选择题  20填空题 30主观多答案题
    public String studyWeek; // 课程周数
    public String solution; // 问题参考答案
    public String teacherName; // 教师名字
    public String questionName; // 问题序号
    public String subjectCode; // 课程号
    public String node;
    public String publishTime; // 发布日期
    public String questionId; // 问题ID
    /**
     * This bean is Serializable, so the element type QuestionItemBean must stay Serializable too.
     */
    public ArrayList<QuestionItemBean> answerList; // 选项列表
    /**
     * This is an int here but a String in StudentQuestionBean; convert when copying between them.
     */
    public int answerNum; // 回答问题人数
    public String answerStudentList;
    public String isanswer; // 是否回答过本问题 Y/N
    public String week; // 正在学生周数
    public int pictureNum; // 问题描述分割图片数量

}
