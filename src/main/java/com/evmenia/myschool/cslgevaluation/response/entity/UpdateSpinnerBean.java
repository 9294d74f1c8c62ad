package com.evmenia.myschool.cslgevaluation.response.entity;

/**
 * One entry of a queryKeepDropbox list.
 */
public class UpdateSpinnerBean {
    public String code;
    public String name;
}
