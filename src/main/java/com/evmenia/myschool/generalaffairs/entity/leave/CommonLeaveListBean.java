/*
 * Read-only, serializable holder with only getters, so a whole application can be passed between
 * screens in an Intent extra. Codes and their texts come in pairs, applyType with applyTypeStr and
 * applyState with applyStateStr, and the class derives neither from the other. All times and dates
 * stay unparsed strings.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.io.Serializable;

/**
 * One leave application as the server sends it. applyState holds the student's code (chars 0-1)
 * and the teacher's code (chars 2-3); isLeave is "0" (stays at school) or "1" (leaves school).
 */
public class CommonLeaveListBean implements Serializable {
    private String applyId;
    private String applyName;
    private String applyPhone;
    private String applyCard;
    private String className;
    private String contactName;
    private String contactPhone;
    private String applyStartTime;
    private String applyEndTime;
    private String applyType;
    private String applyTypeStr;
    /**
     * Splitting by character index, a four-character value such as "1020" gives substring(0, 2) =
     * "10" for the student part and substring(2, 4) = "20" for the teacher part. A shorter string
     * makes substring throw, so readers check the length first.
     */
    private String applyState;
    private String applyStateStr;
    private String isLeave;
    private String applyReason;
    /**
     * The applyExt fields are a separate group alongside the main application. Nothing here links
     * their values to the main dates.
     */
    private String applyExtId;
    private String applyExtEndDate;
    private String applyExtReason;
    private String imageId;
    private String leaveDuration;
    private String auditBackTime;
    private String applyBackTime;
    private String auditOpinion;
    /**
     * The only int field, so it reads 0 when the server leaves it out, not null.
     */
    private int deductPoint;

    public String getApplyId() {
        return applyId;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyPhone() {
        return applyPhone;
    }

    public String getApplyCard() {
        return applyCard;
    }

    public String getClassName() {
        return className;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public String getApplyType() {
        return applyType;
    }

    public String getApplyTypeStr() {
        return applyTypeStr;
    }

    public String getApplyState() {
        return applyState;
    }

    public String getApplyStateStr() {
        return applyStateStr;
    }

    public String getIsLeave() {
        return isLeave;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getApplyExtId() {
        return applyExtId;
    }

    public String getApplyExtEndDate() {
        return applyExtEndDate;
    }

    public String getApplyExtReason() {
        return applyExtReason;
    }

    public String getImageId() {
        return imageId;
    }

    public String getLeaveDuration() {
        return leaveDuration;
    }

    public String getAuditBackTime() {
        return auditBackTime;
    }

    public String getApplyBackTime() {
        return applyBackTime;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public int getDeductPoint() {
        return deductPoint;
    }
}
