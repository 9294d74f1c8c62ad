/*
 * Plain serializable holder for one order line: quantity, price, name, goods ID and SKU ID.
 */
package com.evmenia.userself.entity.myorder;

import java.io.Serializable;

public class Goods implements Serializable {

    public int goodsNum; //商品数量
    public float goodsPrice; //商品金额
    public String goodsName; //商品名称
    public int goodsId; //商品ID
    public int  skuId;

}
