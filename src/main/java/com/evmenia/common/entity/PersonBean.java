/*
 * Holds one person's profile as public fields. Nearly every value is kept as a String, including
 * counts, flags and sex, so readers must parse or compare text. Extension entries sit in dictData
 * as DictDataBean items. No field has a default, so each starts null until assigned.
 */
package com.evmenia.common.entity;

import java.util.ArrayList;

//个人实体类
public class PersonBean{
    public String checkState;//学生审核状态：0不通过，1通过；dwbh 为null   card
    public String dwbh;//单位编号,判断是教师还是学生 为null是学生

    public String id;
    public String addTime;//"2017-04-12 11:46:20"
    public String age;//":"",
    public String assnId;//":"",
    public String attentionCount;//":3263,
    public String avatarUrl;

    public String card;//":"",

    public String gradeName;//年纪":"",
    public String isDynamic;//":1,
    public String nickName;
    public String interestHobbies;//":"",
    public String majorName;//":"",
    public String personalSign;
    public String phone;//":"手机号码",
    public String sex;//":"0"   男 0,女 1 未知 2
    public String status;//":"1"1服务端状态：1正常，0删除
    public String userId;//":"0000000000"       0为老师，非0eastwest_student为学生
    public String ageNow;

    public String isAtten;//是否已关注           后续接口有
    public String isPosts;//是否已点赞           后续接口有
    public String isAdmin;//是否是管理员0：普通用户，1：管理员
    public ArrayList<DictDataBean> dictData;//人员扩展信息
    //个人中心数据
    public String dynamicCount;//动态数量
    public String userType;
    /**
     * A separate field from userId; Java names are case-sensitive, so the two never share a value.
     */
    public String userid;

    public String zhName;//=null,左侧账号名称

}
