/*
 * Carries one personal assessment entry: its title, building, mission id, submit time, the people
 * involved, score and deduction, and the attached picture name and count. The class only stores
 * and returns these values. It neither derives the score from the deduction nor checks that the
 * picture count matches the picture name.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class DormitoryPersonalEntity {

    private String checkTitle;
    private String blockName;
    /**
     * Both goal and deduct read 0.0 when never set.
     */
    private double goal;
    private String missionId;
    private double deduct;
    private String submitTime;
    /**
     * persons is a single String, so any group of people has to be packed into one text value by
     * whoever sets it.
     */
    private String persons;
    private String pictureName;
    /**
     * The picture count is an int and reads 0 until set.
     */
    private int pictureNum;

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public double getDeduct() {
        return deduct;
    }

    public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

    public String getCheckTitle() {
        return checkTitle;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public double getGoal() {
        return goal;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }
}
