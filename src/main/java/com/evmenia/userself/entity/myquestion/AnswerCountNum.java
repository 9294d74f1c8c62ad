/*
 * Two counts held as strings, with no logic and no Serializable.
 */
package com.evmenia.userself.entity.myquestion;

/**
 * 回答及未回答人数
 */

public class AnswerCountNum {

    public String alreadyanswer;
    public String notanswer;
}
