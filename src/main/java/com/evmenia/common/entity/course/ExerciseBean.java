/*
 * Holds one course exercise across its stages as string fields: what was set, the student's
 * submission, the teacher's review and score, and the published live content. Each picture set is
 * one string of names with a separate count field beside it. Implementing Serializable lets Java
 * serialization write the whole record, so every field type here must stay serializable.
 */
package com.evmenia.common.entity.course;

import java.io.Serializable;

public class ExerciseBean implements Serializable {
    public String exercisePictureNum;//":3,                    练习图片数
    public String studyWeek;//":1,                    学习周
    public String isSubmit;//":0,                    是否提交练习(0:未提交，1:已提交未入库，2：已入库)
    public String studentName;//                     学生姓名
    public String isPublish;
    public String week;//是否返回本周
    public String teacherName;
    public String address;//":"操场",
    public String isReviewing;//"0",                    是否点评(0:未评，1：已评未入库，2：已入库)
    public String subjectCode;//":"1",                    学科编号
    public String node;//":1,                              练习节次
    public String exerciseId;//":"f0651fd974e14a24b3d83bb1fff3605c",                   练习编号
    /**
     * Several picture names in one string, comma separated in the example; exercisePictureNum
     * holds the count separately, and nothing here keeps the two in step.
     */
    public String exercisePicture;//":"p2016090920124789367_s.png,p2016090920124789369_s.png,p2016090920124789371_s.png",       练习图片

    public String submitTime;//":"2017-04-13 18:46:53",        提交时间
    public String reviewingTime;//":"2017-04-13 18:46:53",      点评时间
    public String reviewingPicture;//":"p2016090920124789367_c.png,p2016090920124789369_c.png,p2016090920124789371_c.png",     点评图片
    public String publishPictureNum;//":3,                 直播图片数
    public String publishContent;//":"这是文字直播",            直播文字
    public String subjectName;//":"语文",                 学科名称
    /**
     * Score is a text code, so compare it as a String, for example "1", not as the int 1.
     */
    public String score;//":0,                           成绩(0：未评，1：优秀，2：良好，3：合格)
    public String exerciseTitle;//":"这是一份语文练习测试一",     练习内容
    public String reviewingPictureNum;//":3,               点评图片数
    public String exerciseContent;//":"这是一份语文练习测试一",  练习内容
    public String studentCard;//                    学生学号
    public String publishPicture;//":"p2016090920124789373_c.png,p2016090920124789375_c.png,p2016090920124789377_c.png",      直播图片
    public String reviewingContent;//":"这是老师评语内容",       点评文字
}
