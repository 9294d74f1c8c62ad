/*
 * Public-field holder with no methods, and every value is a string.
 */
package com.evmenia.myschool.generalaffairs.entity.hostel;

/**
 * A dormitory hygiene check.
 */
public class HostelHealthBean {
    public String address;
    public String checkTime;
    public String clsaaName;
    public String state;
    public String detailInfo;
    public String healthImg;
}
