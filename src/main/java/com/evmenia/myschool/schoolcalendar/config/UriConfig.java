package com.evmenia.myschool.schoolcalendar.config;

/**
 * 请求地址配置参数类
 * 
 * 
 */
public class UriConfig {

	/**校历接口*/
	public static final String School_Calendler = "/appapi/querySchoolClenda";
}
