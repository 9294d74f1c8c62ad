/*
 * Holds one purchasable variant of an item, with stock and prices as strings.
 */
package com.evmenia.common.entity.pay;

public class ItemSkuInfoList {
    /**
     * Starts false on every new instance.
     */
    public boolean isChoice =false;
    public String itemId;//":"ERYGH67",
    public String skuStock;//":1,
    public String skuMerchantCode;//":"Hyan",
    public String skuName;//":"T恤衫",
    public String skuPrice;//":3000,
    public String skuId;//":"5DD73F57F6254570A3EDB1960AA2E5B5",
    public String uiSkuPrice;//":30

}
