/*
 * A flat holder whose fields are all Strings, numbers and dates included, so counts such as pjnum
 * must be parsed before use. A field that is never set stays null.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

/**
 * One evaluation (appraisal) record; in the count lists a class with the number of evaluations in pjnum.
 */
public class RecordingEntity {
    public String id;
    public String zjxm;
    public String zjgh;
    public String kcid;
    public String kcname;
    public String skbj;
    public String skdatetime;
    public String xn;
    public String xq;
    public String user_kcid;
    public String place;
    public String place2;
    public String cj;
    public String pjnum;
    public String pjgh;
    public String week;
    public String zc;
    public String jc;
    public String submitdateStr;
    public String py;
    public String content;
    public String rs1;
    public String rs2;
    public String rs3;
    /**
     * A numbered run of ten values, cj1 through cj10, kept apart from cj.
     */
    public String cj1;
    public String cj2;
    public String cj3;
    public String cj4;
    public String cj5;
    public String cj6;
    public String cj7;
    public String cj8;
    public String cj9;
    public String cj10;
}
