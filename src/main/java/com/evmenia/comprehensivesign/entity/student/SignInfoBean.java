package com.evmenia.comprehensivesign.entity.student;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 学生端签到信息实体类
 */
public class SignInfoBean implements Serializable {

    public String subjectName; // 课程名称
    public String teachingTimeDepicts; // 上课时间
    public String teacherName; // 教授名称
    public String classRoom; // 上课地点
    public String signTime; // 签到时间
    public String signStatus; // 签到状态
    public String signNumber; // 签到所用的数字
    public String signType; // 签到类型
    public String id; // 签到ID
    public String isAvailable;// 签到是否有效,是,否
    /**
     * Because the bean is Serializable as a whole, BleInfoBean must stay Serializable too.
     */
    public ArrayList< BleInfoBean > bleinfoList;// 所有的蓝牙对象

}
