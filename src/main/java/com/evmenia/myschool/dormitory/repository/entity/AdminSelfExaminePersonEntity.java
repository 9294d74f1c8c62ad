/*
 * Carries one self-check record: the check time, the building, the score and deduction, the
 * attached picture name and count, the responsible people and the self-check id. Every member is a
 * plain field accessor with no derived values, so whatever is stored comes back unchanged.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class AdminSelfExaminePersonEntity {
    private String checkTime;
    private String blockName;
    /**
     * goal and deduct are separate doubles; nothing here computes one from the other, and both
     * read 0.0 until set.
     */
    private double goal;
    private double deduct;
    private String pictureName;
    private String dutyMans;

    private String selfcheckId;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public double getGoal() {
        return goal;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getPictureNum() {

        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    /**
     * This field is declared after its accessors, which Java allows, and it reads 0 when never
     * set.
     */
    private int pictureNum;

    public double getDeduct() {
        return deduct;
    }

    public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getDutyMans() {
        return dutyMans;
    }

    public void setDutyMans(String dutyMans) {
        this.dutyMans = dutyMans;
    }

    public String getSelfcheckId() {
        return selfcheckId;
    }

    public void setSelfcheckId(String selfcheckId) {
        this.selfcheckId = selfcheckId;
    }
}
