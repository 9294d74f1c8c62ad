/*
 * Holds relative request paths for login, the captcha, first-open registration, login-problem
 * reporting, user info and the update page. Callers pass these paths into network requests.
 */
package com.xn.evmenia.config;

public class UriConfig {
	public static final String LOGIN_SEND_CODE = "/appapi/captcha";// 获取验证码
	public static final String LOGIN_SEND_PHONE = "/appapi/fristTimeOpen";// 输入手机号码
	public static final String LOGIN = "/appapi/login";// 登陆
	public static final String LOGIN_SEND_NOTLOGIN = "/appapi/submitResponse";// 无法登陆

	public static final String QUERY_USER_INFO = "/aboutUserCherk/aboutUserInfoQuery";// 请求个人信息
	public static final String UPDATE_URL = "/updateinfo.html";
}
