package com.evmenia.myschool.generalaffairs.entity.hostel;

/**
 * A message on a dormitory hygiene check.
 */
public class HealthMessageBean {
    public String magInfo;
    public String magStudentName;
    public String magTime;
    public String avatarUrl;
}
