/*
 * Region entry listed in DictData.provinceList, holding qhCode and qhName.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

import java.io.Serializable;

public class ProvinceBean implements Serializable {
    public String qhCode;
    public String qhName;
}
