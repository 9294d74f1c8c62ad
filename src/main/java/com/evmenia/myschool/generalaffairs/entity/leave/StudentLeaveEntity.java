/*
 * Holds the page's rows one level down, so callers reach them through
 * getPageResult().getResultList(). Either step returns null when its field was never filled.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

/**
 * One page of leave records (/leaveapi/queryApplyLeave).
 */
public class StudentLeaveEntity {
    private PageResult pageResult;

    public PageResult getPageResult() {
        return pageResult;
    }

    public static class PageResult {
        /**
         * No total row count is kept here, so one page alone cannot tell whether more pages exist.
         */
        private List<StudentLeaveResultList> resultList;

        public List<StudentLeaveResultList> getResultList() {
            return resultList;
        }
    }
}
