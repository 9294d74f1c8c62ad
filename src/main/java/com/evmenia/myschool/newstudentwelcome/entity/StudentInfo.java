/*
 * Serializable student profile nested in RemoteCommFlow. It keeps identity, enrolment, contact and
 * housing details as flat fields. Every field is a String and is parsed by name, so any value
 * absent from the response simply stays null. Callers should check each field before use.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

import java.io.Serializable;

public class StudentInfo implements Serializable{
    public String studentName;
    public String studentSfzlx;
    public String studentSfzh;

    public String studentSex;
    public String studentCsrq;
    public String studentMzm;
    public String studentJg;
    public String studentZzmm;
    public String studentZyz;

    public String studentKh;
    public String studentKsh;
    public String studentXsbh;

    public String majorBh;
    public String majorName;

    public String gradeBh;
    public String gradeName;

    public String lxdh;
    public String famliyPhone;

    public String pycc;
    public String studentXh;
    public String studentSf;
    public String studentRxnf;

    public String unitBh;
    public String unitName;

    public String studentBdh;

    public String address;

    public String bak;

    public String zszt;

    public String buildName;
    public String campusName;
}
