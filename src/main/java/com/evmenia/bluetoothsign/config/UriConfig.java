/*
 * Holds the request path used to query the signed-in user's information.
 */
package com.evmenia.bluetoothsign.config;

/**
 * 接口utl
 */

public class UriConfig {
    public static final  String QUERY_USERINFO="/aboutUserCherk/aboutUserInfoQuery";  //请求用户信息
}
