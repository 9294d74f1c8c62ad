/*
 * Holds one shop item: shop and merchant details, add and edit audit fields, and its variants as a
 * list of ItemSkuInfoList.
 */
package com.evmenia.common.entity.pay;

import java.util.ArrayList;

public class Infos {
    public String addTime;//":"2016-06-02 10:54:40",
    public String isTop;//":"测试商品批量导入111","
    public String shopId;//":"81E439101A56463286CC69F8E00BACE3",
    public String shopInfo;//:"吉阳",
    public String merchantCode;//":"shangpin666",
    public String status;//":"1",
    public String editTime;//":"2016-10-20 20:28:36",
    public String addUserId;//":" D64FACDEE6D5B275D63533E73CCABB70",
    public String editUserId;//":"D64FACDEE6D5B275D63533E73CCABB70",
    public String itemId;//":"REGH89988",
    public String itemDesc;//":"皇百冠","
    public String itemName;//:"34344",
    /**
     * Null until assigned; code walking the variants must check it first.
     */
    public ArrayList<ItemSkuInfoList> itemSkuInfoList;
    /**
     * A plain String, not a list.
     */
    public String itemCategoryList;

}
