/*
 * Holds the server path for fetching the home page's top-level menu.
 */
package com.evmenia.schoollife.main;

public class UriConfig {

	/**
	 * 首页一级菜单
	 */
	public static final String GET_MENU = "/commonalityapi/queryCommoalityMenu";
}
