package com.evmenia.myschool.cslgevaluation.response.entity;

import java.util.List;

/**
 * A code/name list: colleges, buildings or rooms.
 */
public class InstituteEntity {
    public List<ListBean> list;

    public static class ListBean {
        public String code;
        public String name;
    }
}
