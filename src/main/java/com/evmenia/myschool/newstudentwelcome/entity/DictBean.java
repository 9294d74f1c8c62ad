/*
 * One dictionary entry: NAME is what is shown, and VALUE is the code that is submitted.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

import java.io.Serializable;

public class DictBean implements Serializable {
    public String CODE;
    public String VALUE;
    public String NAME;
}
