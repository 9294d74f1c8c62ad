/*
 * Holds one student's arrival schedule as parsed from the schedule query. WAY and STATION carry
 * dictionary codes.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

public class ComeToSchool {
    public String ID;
    public String IDCARD;

    public String SETOFFTIME;
    public String ARRIVETIME;
    public String WAY;
    public String STATION;
    public String REMARK;
}
