/*
 * Dictionary lists that are fetched once and cached in UriConfig.dictData. The way and station
 * lists feed the arrival-schedule dropdowns.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DictData implements Serializable{
    //民族
    public ArrayList<DictBean> nationList;
    //政治面貌
    public ArrayList<DictBean> politicalList;
    //省市区
    public  ArrayList<ProvinceBean> provinceList;
    //性别
    public ArrayList<DictBean> sexList;
    /**
     * Either list may be null. setCotrolData and getNameByCode handle a null list.
     */
    public ArrayList<DictBean> wayList;
    public ArrayList<DictBean> stationList;
}
