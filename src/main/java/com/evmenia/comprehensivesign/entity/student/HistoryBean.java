/*
 * One search-history entry: an id and the searched course name.
 */
package com.evmenia.comprehensivesign.entity.student;

public class HistoryBean {

    public int id;
    public String name;

}
