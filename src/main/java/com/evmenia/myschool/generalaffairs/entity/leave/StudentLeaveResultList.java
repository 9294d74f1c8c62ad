package com.evmenia.myschool.generalaffairs.entity.leave;

/**
 * A row of a student's leave records, with the last operation on it.
 */
public class StudentLeaveResultList extends CommonLeaveListBean {
    private String hisOperation;

    public String getHisOperation() {
        return hisOperation;
    }
}
