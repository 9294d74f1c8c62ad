/*
 * Holds an order's id and type name as strings.
 */
package com.evmenia.common.entity.pay;

public class OrderGeneration {
     public String orderId;//":"REUFS0000001435063005733",
     public String orderTypeName;//":"14350630040",

}
