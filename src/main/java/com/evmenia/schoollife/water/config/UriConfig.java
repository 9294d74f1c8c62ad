/*
 * Holds server path constants for water-delivery requests: adding a booking, querying product and
 * booking details, checking booking rules, and looking up dormitory locations.
 */
package com.evmenia.schoollife.water.config;

public class UriConfig {
	 public static final String WATER_ADD="/waterapi/addWaterInfo";  //添加预约
	 public static final String WATER_QUERY_PRODUCT_INFO="/waterapi/queryWaterProductInfo";//查询产品相关信息
	 public static final String WATER_QUERY_INFO="/waterapi/queryWaterInfoList";//查询预约信息
	 public static final String WATER_VALIDATE="/waterapi/waterContrast";//验证该用户是否符合预约规则
     public static final String WATER_QUERY_GREET_LIST="/waterapi/getGreetList";//查询楼栋、楼层、宿舍号、床位号
     public static final String WATER_QUERY_GREET_INFO="/waterapi/queryGreetInfo";//查询我的校区，楼栋等信息
	 
}
