package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

/**
 * One page of applications for a teacher, with the number of all matching rows.
 */
public class TeacherLeaveEntity {
    private PageResult pageResult;

    public PageResult getPageResult() {
        return pageResult;
    }

    public static class PageResult {
        private List<CommonLeaveListBean> resultList;
        private int totalRows;

        public List<CommonLeaveListBean> getResultList() {
            return resultList;
        }

        public int getTotalRows() {
            return totalRows;
        }
    }
}
