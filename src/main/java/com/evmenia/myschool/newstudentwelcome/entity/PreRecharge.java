/*
 * Result holder with a boolean flag and an accompanying message text.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

public class PreRecharge {
    public boolean flag;
    public String mess;
}
