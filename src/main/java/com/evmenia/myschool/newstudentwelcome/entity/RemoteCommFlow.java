/*
 * Serializable result of the remote welcome-flow query, carrying three state strings and the
 * student's profile.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

import java.io.Serializable;

public class RemoteCommFlow implements Serializable {
    public String meetState;
    public String report;
    public String hostel;
    public StudentInfo studentInfo;
}
