/*
 * Serializable record of one second-hand listing, with seller, category, price, status and text
 * kept as strings.
 */
package com.evmenia.userself.entity.shopment;

import com.evmenia.schoollife.trading.entity.SecondHandGoodsPictureUrl;

import java.io.Serializable;
import java.util.List;

public class ReleaseBean implements Serializable {

    public String card;
    public String dictDataName;
    public String goodsName;
    public String sendTime;
    public String pv;
    public String goodsPrice;
    public String goodsStatusName;
    public String firstGoodsUrl;
    public String phone;
    public String editTiem;
    public String userId;
    public String goodsStatus;
    public String goodsDesc;
    public String goodsId;
    public String goodsTitle;
    public String dictDataId;

    /**
     * Under Java serialization, a non-empty list here serializes only if SecondHandGoodsPictureUrl
     * is itself Serializable.
     */
    public List<SecondHandGoodsPictureUrl> secondHandGoodsPictureUrl;



}
