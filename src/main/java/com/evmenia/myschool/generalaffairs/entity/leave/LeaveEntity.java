package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

/**
 * The leave types to choose from (/leaveapi/loadApplyTypeList).
 */
public class LeaveEntity {
    private List<ApplyTypeListBean> applyTypeList;

    public List<ApplyTypeListBean> getApplyTypeList() {
        return applyTypeList;
    }
}
