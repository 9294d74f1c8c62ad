package com.evmenia.myschool.generalaffairs.entity.leave;

/**
 * One student's leave counts within a class.
 */
public class ClsStuHisListBean extends ClsHisLeaveListBean {
    private String applyName;
    private String applyCard;

    public String getApplyName() {
        return applyName;
    }

    public String getApplyCard() {
        return applyCard;
    }
}
