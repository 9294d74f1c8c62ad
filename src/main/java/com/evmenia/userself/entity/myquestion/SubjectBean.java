/*
 * Pairs a subject code with its display name; fields only.
 */
package com.evmenia.userself.entity.myquestion;

public class SubjectBean {

    public String subjectCode;
    public String subjectName;


}
