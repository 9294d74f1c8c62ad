/*
 * Serializable place made of a location double array, an address and a title.
 */
package com.evmenia.community.entity.meet;

import java.io.Serializable;

/**
 * 活动位置
 */

public class MeetLocation implements Serializable{
    public double[] location;
    public String address;
    public String title;
}
