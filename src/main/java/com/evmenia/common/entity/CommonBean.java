/*
 * Carries a success flag and a message as one result pair.
 */
package com.evmenia.common.entity;

public class CommonBean {
    public boolean isSuccess;
    public String message;
}
