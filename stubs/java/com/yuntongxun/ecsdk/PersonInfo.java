/*
 * Stand-in for the Yuntongxun IM SDK's PersonInfo (com.yuntongxun.ecsdk): the profile that
 * ECDevice.setPersonInfo pushes to the IM service.
 */
package com.yuntongxun.ecsdk;

public class PersonInfo {

    public enum Sex {
        MALE, FEMALE
    }

    String nickName;
    Sex sex;
    String birth;
    String sign;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
