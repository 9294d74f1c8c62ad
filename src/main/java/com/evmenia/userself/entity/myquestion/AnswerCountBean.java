/*
 * Serializable pair of strings, amount and answer, with no behaviour.
 */
package com.evmenia.userself.entity.myquestion;

import java.io.Serializable;

/**
 * 答对人数、答案
 */
public class AnswerCountBean implements Serializable{

    public String amount;
    public String answer;

}
