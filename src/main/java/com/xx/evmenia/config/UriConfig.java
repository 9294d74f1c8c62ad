/*
 * Collects relative server paths as constants. The login screens pass LOGIN_SEND_CODE, LOGIN,
 * LOGIN_SEND_PHONE and LOGIN_SEND_NOTLOGIN to NetParam, and PasswordLoginActivity writes the LOGIN
 * path as a literal.
 */
package com.xx.evmenia.config;

public class UriConfig {

	/**
	 * 检查更新接口
	 */
	public final static String UPDATE_URL = "/updateinfo.html";
	/**
	 * 登录-发送验证码
	 */
	public final static String LOGIN_SEND_CODE = "/appapi/captcha";
	/**
	 * 登录-发送电话
	 */
	public final static String LOGIN_SEND_PHONE = "/appapi/fristTimeOpen";
	/**
	 * 登录-未登录提交问题
	 */
	public final static String LOGIN_SEND_NOTLOGIN = "/appapi/submitResponse";
	/**
	 * 登录
	 */
	public final static String LOGIN = "/appapi/login";
	/**
	 * 查询用户信息
	 */
	public final static String QUERY_USER_INFO = "/Dating/aboutUserInfoQuery";
}
