/*
 * Stand-in for the Yuntongxun IM SDK's ECGroupMatch (com.yuntongxun.ecsdk.im): what
 * ECGroupManager.searchPublicGroups looks for.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroupMatch {

    public enum SearchType {
        GROUPID
    }

    private final SearchType searchType;
    private String keywords;

    public ECGroupMatch(SearchType searchType) {
        this.searchType = searchType;
    }

    public void setkeywords(String keywords) {
        this.keywords = keywords;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public String getKeywords() {
        return keywords;
    }
}
