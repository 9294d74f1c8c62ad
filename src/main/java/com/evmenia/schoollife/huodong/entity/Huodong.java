package com.evmenia.schoollife.huodong.entity;

/**
 * Shared by list rows, the join reply (result) and the validation reply (success, message). Flags
 * are compared as the text "true"/"false".
 */
public class Huodong {
    public String instName;//活动名称
    public String description;//活动描述，活动内容
    public String instId;//活动编号
    public String startTime;//活动开始时间
    public String endTime;//活动截至时间
    public String typecode;//活动类型
    public String CharginMoney;//活动金额，0是免费，>0是收费
    public String picture;//活动图片
    public String isValid;//活动是否有效，即预留字段：true，false
    public String result;//活动是否参与成功：true，false
    public String success;//验证活动是否允许参与：true，false
    public String message;//验证活动是否允许参与，不允许的消息

}
