/*
 * Holds the relative request paths used by the driving school screens as string constants; the
 * activities pass them to NetParam, either with a parameter map or with a JSON params query string
 * appended.
 */
package com.evmenia.schoollife.driverschool.config;

public class UriConfig {
	/**驾校列表*/
	public static final String QueryDriverList="/driver/school/queryDriverSchoolList";
	/**驾校简介*/
	public static final String QueryDriverIntroduce="/driver/school/queryDriverIntro";
	
	/**驾校详情栏*/
	public static final String QueryDriverModule="/driver/school/queryDriverModule";
	/**驾校报考价格*/
	public static final String QueryPayItem="/school/mall/queryItem";
	/**个人信息*/
	public static final String QueryUserInfo="/aboutUserCherk/aboutUserInfoQuery";
	/**报考校验*/
	public static final String QueryEnterVerify="/driver/orderValidate";
	/**报考*/
	public static final String DriverEnter="/common/orderGeneration";
	
	/**驾校信息*/
	public static final String QueryDriverInfo="/driver/school/queryDriverInfo";
}
