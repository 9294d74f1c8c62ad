/*
 * Holds one row of the power purchase history: when it was bought, how much, what was paid, the
 * power left afterwards and how it was paid. The class never assigns a field itself and only
 * exposes them through getters.
 */
package com.evmenia.myschool.powermanagement.repostiory.vo;

/** 电力购买明细的一行 */
public class BuyPowerDetailVO {
    private String time;
    private String purchaseQuantity;
    private String pay;
    private String surplusPower;
    private String payType;

    public String getTime() {
        return time;
    }

    public String getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public String getPay() {
        return pay;
    }

    public String getSurplusPower() {
        return surplusPower;
    }

    public String getPayType() {
        return payType;
    }
}
