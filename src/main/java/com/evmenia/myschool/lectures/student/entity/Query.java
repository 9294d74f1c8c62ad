/*
 * Pairs a SignEntity with a sponsorTimeStr text value, as plain public fields.
 */
package com.evmenia.myschool.lectures.student.entity;

public class Query {
	public SignEntity signEntity;
    public String sponsorTimeStr;
}
