package com.evmenia.myschool.cslgevaluation.response.entity;

/**
 * One evaluation role (pjbody) of the queryPjbody reply.
 */
public class EvaluationMainTypeBean {
    public String name;
    public String code;
}
