/*
 * Serializable row of an activity list, carrying nearly the same fields as MeetDetailBean. Counts
 * pv, commentCount and datingId are ints, while limits, attendance and coordinates are Strings.
 */
package com.evmenia.community.entity.meet;

import com.evmenia.common.entity.PersonBean;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 活动的列表实体类
 */

public class MeetListBean implements Serializable{

    public String remindDataId;
    public String moneyDataId;

    public String datingDataId;

    /**
     * Named JoinList with a capital J, unlike joinList in MeetDetailBean, so code that copies
     * between the two beans by field name will not match this one.
     */
    public List<PersonBean> JoinList;//参加人员列表
    public String dateTypeName;

    public int datingId;

    public String nickName;
    public String sex;
    public String age;

    public String address;//活动地点
    /**
     * Defaults to 0 when unset, as do pv and datingId; the other non-list fields default to null.
     */
    public int commentCount;//评论数
    public List<MeetCommentBean> commentList;//评论列表
    public String latitude;//纬度（位置）
    public String longitude;//经度（位置）
    public String endTime;//活动结束时间
    public String groupId;//对应的讨论组
    public String status;//活动状态
    public String ageNow;//当前参与此活动的人的年龄
    public List<MeetPicBean> photoUrl;


    public String userId;
    public String descInfo;//活动描述
    public int pv;//浏览量
    /**
     * Serialises as a path only, like the same field in MeetDetailBean.
     */
    public File localFile;

    public String avatarUrl;
    public String manLimit;//对应人数

    public String addTime;//添加时间

    public String joinNumber;//参加人数

    public String card;

    public String startTime;// 活动开始时间

    /**
     * Stored as a String, so sorting activities by distance needs parsing first.
     */
    public String distance;//我距离活动的距离

}
