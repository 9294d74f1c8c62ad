/*
 * One bed offered on the bed-selection list, parsed from the bed list response. Choosing it
 * submits only bedId.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

import com.evmenia.common.view.CommonViewPager;

import java.util.ArrayList;

public class Hostel {
    public String buildId;
    public String buildName;
    public String floorId;
    public String floorCode;
    public String bedId;
    public String balconyDirection;
    public String balconyDirectionName;
    public String bedNum;
    public String roomId;
    public String roomCode;
    public String studenSfzh;
    public String chargeNorm;
    public String chargeRemark;
    public String bedCode;

    public String campusId;
    public String campusName;
    public String campusCode;

    public boolean isOpen;

    public int picNum;
    public ArrayList<String> picList;
    /**
     * transient keeps the view out of serialization. It is built only when picList has entries, so
     * it is null otherwise.
     */
    public transient CommonViewPager viewPager;
}
