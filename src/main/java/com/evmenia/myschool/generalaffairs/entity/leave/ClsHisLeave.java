/*
 * Wrapper with one list field and only its getter. The getter returns null when the field was
 * never filled.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

/**
 * The teacher's classes' leave counts (/leaveapi/queryClassHisLeaveList).
 */
public class ClsHisLeave {
    private List<ClsHisLeaveListBean> classHisLeaveList;

    public List<ClsHisLeaveListBean> getClassHisLeaveList() {
        return classHisLeaveList;
    }
}
