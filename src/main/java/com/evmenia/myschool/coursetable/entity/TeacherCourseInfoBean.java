package com.evmenia.myschool.coursetable.entity;

/**
 * A courseware as the linking and student screens read it: the same fields as CoursewareBean.
 */
public class TeacherCourseInfoBean extends CoursewareBean {
}
