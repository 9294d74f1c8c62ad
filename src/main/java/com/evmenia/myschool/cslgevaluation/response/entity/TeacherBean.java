package com.evmenia.myschool.cslgevaluation.response.entity;

import java.io.Serializable;

/**
 * The evaluating teacher's identity from queryUserRole: staff number, college id and name, role (bodycode) and role name.
 */
public class TeacherBean implements Serializable {
    public String gh;
    public String SSDW_ID;
    public String SSDW_ZWMC;
    public String bodycode;
    public String DM;
}
