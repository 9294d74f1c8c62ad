/*
 * Holds the same eight values as AdminSelfExaminePersonEntity, with the same types: check time,
 * building, score, deduction, self-check id, picture name and count, and responsible people. It is
 * a separate class with its own accessors. Because the two share no base type, a field added to
 * one does not appear in the other, and converting between them means copying each field.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class AdminUpDataOtherEntity {
    private String checkTime;
    private String blockName;
    private double goal;

    private double deduct;


    private String selfcheckId;
    private String pictureName;
    private String dutyMans;
    /**
     * pictureNum is an int count held apart from pictureName, and the class does nothing to keep
     * the two consistent.
     */
    private int pictureNum;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getSelfcheckId() {
        return selfcheckId;
    }

    public void setSelfcheckId(String selfcheckId) {
        this.selfcheckId = selfcheckId;
    }

    public double getGoal() {
        return goal;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }

    public String getDutyMans() {
        return dutyMans;
    }

    public void setDutyMans(String dutyMans) {
        this.dutyMans = dutyMans;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public double getDeduct() {
        return deduct;
    }

    public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }
}
