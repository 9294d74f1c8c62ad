/*
 * Collects the server endpoint paths used by the course-table screens as public static final
 * String constants. Each value is a relative path beginning with a slash, under /subjectapi or
 * /apptabletimeapi. They cover teaching weeks, timetables by week, classmates, discussions,
 * availability checks, adding, creating, listing, viewing, editing and deleting courses, exam
 * results, other majors' courses, maximum week and period, and teaching years. The class has no
 * instance state or methods; it is only read through its static fields.
 */
package com.evmenia.myschool.newcoursetable.config;

/**
 * 课程表
 */
public class UriConfig {

    /**
     * 获取开课星期的日期数据
     * <p/>
     * /subjectapi/get_semeste_teaching_weeks
     */
    public static final String GET_WEEK_DATE = "/subjectapi/get_semeste_teaching_weeks";

    /***
     * 获取开课周次的时间表数据；需要开课周次
     * <p/>
     * /subjectapi/get_course_timetable_by_week
     */
    public static final String GET_WEEKDAY_TABLE = "/subjectapi/get_course_timetable_by_week";

    /**
     * 根据课表获取同学信息
     * <p/>
     * /subjectapi/get_class_mate_by_timetable
     */
    public static final String GET_CLASSMATES = "/subjectapi/get_class_mate_by_timetable";

    /***
     * 查看班级讨论列表
     * <p/>
     * /apptabletimeapi/queryDiscuss
     */
    public static final String GET_COMMENT_LIST = "/apptabletimeapi/queryDiscuss";

    /***
     * 判断课程时间是否可用
     * <p/>
     * /subjectapi/get_is_available_week
     */
    public static final String CHECK_AVAILABLE_COURSE = "/subjectapi/get_is_available_week";

    /**
     * 添加课程到课程表中
     * <p/>
     * /subjectapi/do_add_course
     */
    public static final String Add_COURSE_TO_TABLE = "/subjectapi/do_add_course";

    /**
     * 创建课程
     * <p/>
     * /subjectapi/insert_subject_Info
     */
    public static final String CREATE_COURSE = "/subjectapi/insert_subject_Info";

    /**
     * 查询课程列表
     * <p/>
     * /subjectapi/get_major_subject_table_list
     */
    public static final String QUERY_ADD_COURSE_LIST = "/subjectapi/get_major_subject_table_list";

    /***
     * 获取课程详情
     * <p/>
     * /subjectapi/get_course_timetable_details
     */
    public static final String GET_COURSE_DETAIL = "/subjectapi/get_course_timetable_details";

    /***
     * 删除课程
     * <p/>
     * /subjectapi/delete_subject_class_code
     */
    public static final String DELETE_COURSE = "/subjectapi/delete_subject_class_code";

    /***
     * 获取成绩
     * <p/>
     * /subjectapi/get_exam_result_list
     */
    public static final String GET_SUBJECT_SCORE = "/subjectapi/get_exam_result_list";

    //获取别的专业的课程
    public static final String GET_OTHER_MAJOR_COURSE = "/subjectapi/get_school_major_list";

    /**
     * These are compile-time constants, so Java inlines their values into the classes that use
     * them. After changing a path, every such class must be recompiled.
     */
    public static final String GET_MAX_WEEK = "/subjectapi/get_maxweek_and_maxnode";//获取最大的周次和节次信息

    public static final String EDIT_COURSE_GET_DETAIL = "/subjectapi/get_subject_table_edit_info";//用于编辑的页面查询

    public static final String GET_TEACHER_YEAR = "/subjectapi/get_teaching_year_list";//获取学年列表

}
