/*
 * Holds the details of a submitted inspection: title, id, description, contact phone, start and
 * end times, people, score, deduction, picture name and a person count. Its accessors store and
 * return values unchanged. Unlike DormitoryTeacherMainEntity it does not implement Serializable,
 * so it cannot be put into an Intent as a Serializable extra.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class ExamineGatherInfoEntity {
    private String checkStarttime;
    /**
     * checkPnum is an int and reads 0 when never set.
     */
    private int checkPnum;
    private String checkPhone;

    /**
     * The pictureName accessors sit above the field they use, and Java resolves the field
     * regardless of declaration order.
     */
    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    private String checkTitle;
    private String checkId;
    private String checkEndtime;
    private double deduct;

    /**
     * goal and deduct are independent doubles that read 0.0 until set, and no total is computed
     * from them.
     */
    private double goal;
    private String persons;
    private String checkDes;
    private String pictureName;


    public int getCheckPnum() {
        return checkPnum;
    }

    public void setCheckPnum(int checkPnum) {
        this.checkPnum = checkPnum;
    }

    public String getCheckStarttime() {
        return checkStarttime;
    }

    public void setCheckStarttime(String checkStarttime) {
        this.checkStarttime = checkStarttime;
    }

    public String getCheckDes() {
        return checkDes;
    }

    public void setCheckDes(String checkDes) {
        this.checkDes = checkDes;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getCheckEndtime() {
        return checkEndtime;
    }

    public void setCheckEndtime(String checkEndtime) {
        this.checkEndtime = checkEndtime;
    }

    public double getDeduct() {
        return deduct;
    }

    public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

    public double getGoal() {
        return goal;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }

    public String getCheckPhone() {
        return checkPhone;
    }

    public void setCheckPhone(String checkPhone) {
        this.checkPhone = checkPhone;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckTitle() {
        return checkTitle;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }
}
