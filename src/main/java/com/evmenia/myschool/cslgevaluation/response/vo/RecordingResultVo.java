/*
 * One Serializable row object shared by the record and result lists, so screens can pass it in
 * extras. Four fields are public; the rest have plain accessors that store any value, null
 * included, with no checks. Rows of all three kinds use this one class, so a field a row does not
 * set stays null.
 */
package com.evmenia.myschool.cslgevaluation.response.vo;

import java.io.Serializable;

/**
 * A row of the record and result lists. Type 1: an evaluation record (score, change, delete); 2: a result (detail link); 3: a class with its count of evaluations.
 */
public class RecordingResultVo implements Serializable {
    /**
     * Public and read directly, unlike the private fields below.
     */
    public String user_kcid;
    public String skbj;
    public String skdatetime;
    public String place;
    private String id;
    private String tName;
    private String kcid;
    private String course;
    private String mClass;
    private String time;
    private String xn;
    private String xq;
    private String addr;
    private String num;
    /**
     * Unlike every other field this is an int; it stays 0 until setType runs, and 0 matches none
     * of the three kinds.
     */
    private int type;
    private String pjgh;
    private String week;
    private String zc;
    private String jc;
    private String zjgh;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * gettName is get plus the field name left as it is.
     */
    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getKcid() {
        return kcid;
    }

    public void setKcid(String kcid) {
        this.kcid = kcid;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    /**
     * The getter keeps the field name unchanged after get, hence getmClass.
     */
    public String getmClass() {
        return mClass;
    }

    public void setmClass(String mClass) {
        this.mClass = mClass;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getXn() {
        return xn;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPjgh() {
        return pjgh;
    }

    public void setPjgh(String pjgh) {
        this.pjgh = pjgh;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getJc() {
        return jc;
    }

    public void setJc(String jc) {
        this.jc = jc;
    }

    public String getZjgh() {
        return zjgh;
    }

    public void setZjgh(String zjgh) {
        this.zjgh = zjgh;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
