/*
 * Holds the relative request paths used by the new-student welcome screens and the shop and
 * pre-recharge features. It also holds one mutable static slot that caches the dictionary data
 * between screens.
 */
package com.evmenia.myschool.newstudentwelcome.config;

import com.evmenia.myschool.newstudentwelcome.entity.DictData;

/**
 * dictData starts null. ComeToSchoolActivity fills it from the dictionary response and skips that
 * request once it is set.
 */
public class UriConfig {
    //获取欢迎页面基础信息
    public static final String QUERY_WELCOME_INFO = "/appmeet/queryMeetBaseInfo";
    //选择宿舍
    public static final String CHOICE_HOSTEL = "/appmeet/checkin";
    //加入群
    public static final String JOIN_CHAT = "/appmeet/joinGroup";
    //提交来校日程
    public static final String COME_TO_SCHOOL_COMMIT = "/appmeet/welcomeSchedule";
    //查询来校日程
    public static final String GET_COME_TO_SHOOL = "/appmeet/getWelcomeSchedule";
    //查询远程迎新流程
    public static final String QUERY_REMOTE_COM_FLOW_INFO = "/appmeet/queryMeetDetail";
    //查询校园风景
    public static final String QUERY_SCHOOL_SENCE = "/appmeet/querymeetPicture";
    //查询宿舍
    public static final String QUERY_HOSTEL = "/appmeet/scopeBedList";
    //更新资料
    public static final String UPDATE_USER_MSG = "/appmeet/updateBaseStudentInfo";
    //查询字典
    public static final String QUERY_DICT = "/appmeet/getDictData";
    //缓存的字典数据
    public static DictData dictData;
    //查询商品
    public static final String QUERY_ITEM = "/school/mall/queryItem";
    //查询号码
    public static final String QUERY_PHONE_NUMBER = "/pre-rechargapi/queryPhoneNumber";
    //订单生成
    public static final String ORDER_GENERATION = "/common/orderGeneration";
    //订单校验
    public static final String ORDER_VALIDATE = "/pre-rechargapi/preRechargeOrderValidate";
    //查询预充值手机
    public static final String PER_PHONE_LIST = "/pre-rechargapi/prePhoneList";
    //保存预充值手机
    public static final String SAVE_PRE_PHONE = "/pre-rechargapi/savePrePhone";
}
