/*
 * Holds a building-level self-check summary: the check time, score, building name and self-check
 * id, each behind a plain getter and setter.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class DormitoryManagmentAdminEntity {

    private String checkTime;
    /**
     * The score is a double that reads 0.0 until set, so an unset score cannot be told apart from
     * a real zero.
     */
    private double goal;
    private String blockName;
    private String selfcheckId;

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

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }
}
