package com.evmenia.myschool.generalaffairs.entity.hostel;

/**
 * A student's night sign-in as the teacher sees it.
 */
public class TeacherNightSignBean {
    public String name;
    public String score;
    public String classInfo;
    public String state;
}
