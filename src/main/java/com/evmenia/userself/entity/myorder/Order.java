/*
 * Serializable order record with public fields only: buyer contact and address, shop, amounts and
 * payment status, order time, and its goods lines as Goods objects in orderItemDetailList.
 */
package com.evmenia.userself.entity.myorder;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
	public float actualAmount;
	public String address;
	public float discountPrice;
	public String extraInfo;
	public String linkMobile;
	public String linkName;
	public String oId;
	public String orderId;
	public ArrayList<Goods> orderItemDetailList;
	public String orderTime;
	public String payMethod;
	public float payPrice;
	public String payStatus;
	public String shipperTypeDesc;
	public String shopId;
	public String shopName;
	public String typeDescUrl;
}
