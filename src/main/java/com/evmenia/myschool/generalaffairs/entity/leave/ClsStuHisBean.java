/*
 * The list sits two levels deep. Both getPageResult() and getResultList() may return null if
 * unfilled, so readers check each level.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

/**
 * One page of per-student leave counts (/leaveapi/queryClassStuHisList).
 */
public class ClsStuHisBean {
    private PageResult pageResult;

    public PageResult getPageResult() {
        return pageResult;
    }

    /**
     * Static, so a PageResult can be created without an outer ClsStuHisBean instance.
     */
    public static class PageResult {
        private List<ClsStuHisListBean> resultList;

        public List<ClsStuHisListBean> getResultList() {
            return resultList;
        }
    }
}
