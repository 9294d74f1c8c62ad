/*
 * Phone record holding a full number, a short number and a student identifier.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

public class Phone {
    public String phonenumber;
    public String shortnumber;
    public String studentIdcardno;
}
