/*
 * String-only data holder; tbMoralityBanks is kept as text, not as TbMoralityBanks objects.
 */
package com.evmenia.myschool.moralbank.entity;

public class TotalIntegral {
    public String applyName;
    public String sumBankMoney;
    public String tbMoralityBanks;
}
