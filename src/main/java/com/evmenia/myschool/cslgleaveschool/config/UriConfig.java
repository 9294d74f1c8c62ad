package com.evmenia.myschool.cslgleaveschool.config;

/**
 * 接口地址
 */
public class UriConfig {
	//查询离校办理明细
	public static final String QUER_LEAVING_INFO_DETAIL = "/school-leaving-api/querLeavingInfoDetail";
}
