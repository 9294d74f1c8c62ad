/*
 * Holds one dormitory room's check summary, made up of check time, room id, room name and score,
 * behind plain accessors with no validation.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class DormitoryManagmentStudentEntity {
    private String checkTime;
    private String dromId;
    private String dromName;
    /**
     * The score is stored as a double here, while StudentListRoomEntity keeps the same kind of
     * score as an int.
     */
    private double goal;

    public double getGoal() {
        return goal;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }

    public String getDromName() {
        return dromName;
    }

    public void setDromName(String dromName) {
        this.dromName = dromName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getDromId() {
        return dromId;
    }

    public void setDromId(String dromId) {
        this.dromId = dromId;
    }
}
