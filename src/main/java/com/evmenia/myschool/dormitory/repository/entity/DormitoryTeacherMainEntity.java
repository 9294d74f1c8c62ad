/*
 * Describes one inspection activity as seen by a teacher: title, description, contact phone,
 * creator, start, end and creation times, buildings, people, state, result and two int counts. It
 * implements Serializable, so a whole instance can be passed between Android components as an
 * Intent extra or stored in a Bundle. Every member is a plain accessor, and times and state are
 * kept as raw Strings with no parsing or ordering checks.
 */
package com.evmenia.myschool.dormitory.repository.entity;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives the class's serialization id from its structure,
 * so adding, removing or retyping a field changes it and stops older serialized instances from
 * being read back.
 */
public class DormitoryTeacherMainEntity implements Serializable {
    private String blocks;
    private String checkEndtime;
    private String result;
    private String checkPhone;
    private String checkDes;
    private String checkTitle;
    /**
     * checkFnum and checkPnum are stored on their own; nothing here ties them to each other or to
     * persons.
     */
    private int checkFnum;
    private String checkCreater;
    private int checkPnum;
    /**
     * state is a free-form String, and no allowed values are enforced here.
     */
    private String state;
    private String checkStarttime;
    private String checkCreatetime;

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getCheckCreatetime() {
        return checkCreatetime;
    }

    public void setCheckCreatetime(String checkCreatetime) {
        this.checkCreatetime = checkCreatetime;
    }

    public String getCheckStarttime() {
        return checkStarttime;
    }

    public void setCheckStarttime(String checkStarttime) {
        this.checkStarttime = checkStarttime;
    }

    private String persons;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getCheckPnum() {
        return checkPnum;
    }

    public void setCheckPnum(int checkPnum) {
        this.checkPnum = checkPnum;
    }

    public String getCheckCreater() {
        return checkCreater;
    }

    public void setCheckCreater(String checkCreater) {
        this.checkCreater = checkCreater;
    }

    public int getCheckFnum() {
        return checkFnum;
    }

    public void setCheckFnum(int checkFnum) {
        this.checkFnum = checkFnum;
    }

    public String getCheckTitle() {
        return checkTitle;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    public String getCheckDes() {
        return checkDes;
    }

    public void setCheckDes(String checkDes) {
        this.checkDes = checkDes;
    }

    public String getCheckPhone() {
        return checkPhone;
    }

    public void setCheckPhone(String checkPhone) {
        this.checkPhone = checkPhone;
    }

    private String checkId;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckEndtime() {
        return checkEndtime;
    }

    public void setCheckEndtime(String checkEndtime) {
        this.checkEndtime = checkEndtime;
    }

    public String getBlocks() {
        return blocks;
    }

    public void setBlocks(String blocks) {
        this.blocks = blocks;
    }
}
