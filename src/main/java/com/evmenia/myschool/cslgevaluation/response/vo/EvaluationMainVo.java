/*
 * Carries one class row between screens, and being Serializable lets it travel as an Intent or
 * Bundle extra. Five fields are public and read directly; the rest sit behind plain getters and
 * setters with no checks, so any value, null included, is stored as given.
 */
package com.evmenia.myschool.cslgevaluation.response.vo;

import java.io.Serializable;

/**
 * One class that can be evaluated (a queryKccxInfo row), handed to the evaluation form.
 */
public class EvaluationMainVo implements Serializable {
    /**
     * These public fields are set and read without accessors, and they are serialized along with
     * the private ones.
     */
    public String user_kcid;
    public String t_skbj;
    public String xq_id;
    public String skdatetime;
    public String place;
    private String tName;
    private String id;
    private String lessonName;
    private String classId;
    private String peopleNum;
    private String depName;
    private String time;
    private String className;
    private String type;
    private String tId;
    private String xq;
    private String xn;

    /**
     * Each accessor name puts get or set in front of the field name unchanged, hence gettName and
     * settName.
     */
    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Named the same way as gettName: the field tId keeps its lowercase t.
     */
    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getXn() {
        return xn;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }
}
