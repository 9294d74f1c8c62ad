/*
 * Holds the full record of one dormitory room check: room number and id, building name, creator,
 * check time, members, score, deduction, and picture name and count. The fields are declared in
 * several places between the accessors, which has no effect on behaviour. Every getter simply
 * returns what the matching setter stored.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class StudentRoomEntity {
    private String dromNo;

    /**
     * pictureNum is an int count kept apart from pictureName, and nothing here keeps the two in
     * step.
     */
    private int pictureNum;

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public String getDromNo() {
        return dromNo;
    }

    public void setDromNo(String dromNo) {
        this.dromNo = dromNo;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    private String blockName;
    private double deduct;

    public double getDeduct() {
        return deduct;
    }

    public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    private String creater;
    private String checkTime;
    private String pictureName;
    private String dromId;
    /**
     * members and creater are single Strings, so several people must be packed into one text value
     * by whoever calls the setter.
     */
    private String members;
    private double goal;

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public double getGoal() {
        return goal;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }

    public String getDromId() {
        return dromId;
    }

    public void setDromId(String dromId) {
        this.dromId = dromId;
    }
}
