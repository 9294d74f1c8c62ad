package com.evmenia.myschool.generalaffairs.entity.hostel;

/**
 * One night's sign-in of a dormitory: how many signed of how many.
 */
public class NightSignBean {
    public String sighTime;
    public String postNum;
    public String totalNum;
    public String state;
}
