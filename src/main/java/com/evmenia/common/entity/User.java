package com.evmenia.common.entity;

/**
 * The login form's user, and the /appapi/captcha reply (captcha: the number the code went to,
 * seq: the code's number).
 */
public class User {
    private String userName;
    private String password;
    private String captcha;
    private String seq;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getSeq() {
        return seq;
    }
}
