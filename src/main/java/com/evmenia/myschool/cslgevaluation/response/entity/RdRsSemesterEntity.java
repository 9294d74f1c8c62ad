package com.evmenia.myschool.cslgevaluation.response.entity;

import java.util.List;

/**
 * The semesters (school year xn, half xq_id "0" first or "1" second), the current one first.
 */
public class RdRsSemesterEntity {
    public List<ListBean> list;

    public static class ListBean {
        public String xn;
        public String xq_id;
    }
}
