/*
 * Relative paths of the moral bank server endpoints; AddEngagedActivity appends "?params=" and a
 * JSON object to Moral_QueryStudentInfo to build its request.
 */
package com.evmenia.myschool.moralbank.config;

public class UriConfig {

    /** 获取用户相应学期积分 */
    public static final String QUERYINTEGRAL = "/moralbankapi/queryMoralityBank";
    /** 获取学生金额 */
    public static final String QUERYSUMMONEY = "/moralbankapi/queySumMoney";
    /** 获取某学生当前申请的所有积分 */
    public static final String Moral_QueryApply = "/moralbankapi/queryApply";
    /** 获取学生信息 */
    public static final String Moral_QueryStudentInfo = "/moralbankapi/queryStudentInfo";
    /** 提交积分信息 */
    public static final String Moral_SubmitIntegral = "/moralbankapi/submitApply";
}
