/*
 * Holds one room list row: check time, room name, room id and score, each with plain accessors.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class StudentListRoomEntity {
    private String checkTime;
    /**
     * goal is an int here, so a fractional score cannot be stored; StudentRoomEntity and
     * DormitoryManagmentStudentEntity keep it as a double.
     */
    private int goal;
    private String dromName;
    private String dromId;

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public String getDromName() {
        return dromName;
    }

    public void setDromName(String dromName) {
        this.dromName = dromName;
    }

    public String getDromId() {
        return dromId;
    }

    public void setDromId(String dromId) {
        this.dromId = dromId;
    }
}
