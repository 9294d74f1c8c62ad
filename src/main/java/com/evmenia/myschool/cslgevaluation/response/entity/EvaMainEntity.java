/*
 * Mirrors a reply nested two levels deep: the rows are reached as list.list, and each row is a
 * ListBean of strings.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

import java.util.List;

/**
 * The queryKccxInfo reply: one page of classes.
 */
public class EvaMainEntity {
    /**
     * Callers reach the rows through both levels; a level that is never set stays null.
     */
    public ListBeanX list;

    public static class ListBeanX {
        public List<ListBean> list;

        /**
         * Every value, counts included, is a String, so numbers must be parsed where they are
         * used.
         */
        public static class ListBean {
            public String xm;
            public String KCID;
            public String kcname;
            public String t_skbj;
            public String net_yxrs;
            public String ssbm_mc;
            public String skbjzcjc;
            public String string_bjmc;
            public String gh;
            public String xq_id;
            public String xn;
            public String user_kcid;
        }
    }
}
