/*
 * Stand-in for the Yuntongxun IM SDK's ECInitParams (com.yuntongxun.ecsdk): the sign-in parameters
 * that ECDevice.login takes.
 */
package com.yuntongxun.ecsdk;

/**
 * Keeps each sign-in value exactly as it is set, and createParams only returns a new instance.
 */
public class ECInitParams {

    public enum LoginAuthType {
        NORMAL_AUTH
    }

    public enum LoginMode {
        FORCE_LOGIN
    }

    String userid;
    String appKey;
    String token;
    LoginMode mode;
    LoginAuthType authType;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }
}
