/*
 * Plain holder for one payment channel: its code, display text and logo URL.
 */
package com.evmenia.common.pay.view;

public class ShopChannel {
	public String channelDesc;
	public String channel;
	public String picLogoUrl;

}
