package com.evmenia.myschool.cslgevaluation.response.entity;

/**
 * The reply of a write: success is "success" when it was done, msg says what happened.
 */
public class ElnCommonBean {
    public String success;
    public String msg;
}
