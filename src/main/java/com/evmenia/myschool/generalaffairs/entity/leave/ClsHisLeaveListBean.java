/*
 * Read-only holder: it has getters but no setters or constructor, so values arrive only by setting
 * fields directly. The counts are ints that read 0 when absent, and nothing checks that the parts
 * add up to allLeaveCount. ClsStuHisListBean extends it to add a student's name and card.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

/**
 * One class's leave counts over a week, month or term.
 */
public class ClsHisLeaveListBean {
    private String className;
    private String classBh;
    private int allLeaveCount;
    private int atSchoolCount;
    private int leaveSchoolCount;
    private int backWithoutDelayCount;
    private int sickLeaveCount;
    private int casualLeaveCount;
    private int otherLeaveCount;
    private int publicLeaveCount;

    public String getClassName() {
        return className;
    }

    public String getClassBh() {
        return classBh;
    }

    public int getAllLeaveCount() {
        return allLeaveCount;
    }

    public int getAtSchoolCount() {
        return atSchoolCount;
    }

    public int getLeaveSchoolCount() {
        return leaveSchoolCount;
    }

    public int getBackWithoutDelayCount() {
        return backWithoutDelayCount;
    }

    public int getSickLeaveCount() {
        return sickLeaveCount;
    }

    public int getCasualLeaveCount() {
        return casualLeaveCount;
    }

    public int getOtherLeaveCount() {
        return otherLeaveCount;
    }

    public int getPublicLeaveCount() {
        return publicLeaveCount;
    }
}
