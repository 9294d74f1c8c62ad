/*
 * Carries the four values the power screen shows, as plain strings with getter and setter pairs.
 * They line up with the fields of PowerEntity.PowerInfo under other names: houseNo with room,
 * newTime with readingDate, surplusPower with remain, and price with price.
 */
package com.evmenia.myschool.powermanagement.repostiory.vo;

/** 电力管理界面显示的数据 */
public class PowerVo {
    private String houseNo;
    private String newTime;
    private String surplusPower;
    private String price;

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getNewTime() {
        return newTime;
    }

    public void setNewTime(String newTime) {
        this.newTime = newTime;
    }

    public String getSurplusPower() {
        return surplusPower;
    }

    public void setSurplusPower(String surplusPower) {
        this.surplusPower = surplusPower;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
