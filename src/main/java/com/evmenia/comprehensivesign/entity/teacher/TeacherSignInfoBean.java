package com.evmenia.comprehensivesign.entity.teacher;

import java.io.Serializable;

/**
 * 
 * 老师端一次签到详情
 */
public class TeacherSignInfoBean implements Serializable {
    public String subjectName; // 课程名称
    public String teachingTimeDepicts; // 上课时间
    public String teacherName; // 教授名称
    public String classRoom; // 上课地点
    /**
     * The counts arrive as strings. Parse them before doing arithmetic, and expect an empty value
     * to fail parsing.
     */
    public String totalNumber; // 应签到人数
    public String normalSignNumber; // 正常签到人数
    public String lateSignNumber; // 迟到人数
    public String leaveNumber; // 请假人数
    public String cuttingNumber; // 缺勤人数
    public String unsignedNumber; // 未签人数
    public String id; // 签到ID

}
