/*
 * Serializable model of one activity's detail: participants, place and coordinates, times,
 * comments, photos and a user's profile fields.
 */
package com.evmenia.community.entity.meet;

import com.evmenia.common.entity.PersonBean;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class MeetDetailBean implements Serializable{

    public List<PersonBean> joinList;//参加人员列表

    public String dateTypeName;

    public String datingDataId;
    public String address;//活动地点
    /**
     * commentCount, pv and datingId are ints that default to 0. manLimit and joinNumber are
     * Strings, so comparing them needs parsing; for example "10" and "8" must become 10 and 8
     * first.
     */
    public int commentCount;//评论数
    public List<MeetCommentBean> commentList;//评论列表
    /**
     * Latitude and longitude are Strings, not numbers, and need parsing before any distance or map
     * calculation.
     */
    public String latitude;//纬度（位置）
    public String longitude;//经度（位置）
    public String startTime;
    public String endTime;
    public String groupId;//对应的讨论组
    public String status;//活动状态

    public String ageNow;//当前参与此活动的人的年龄
    public List<MeetPicBean> photoUrl;


    public String nickName;
    public String sex;
    public String age;
    public String userId;
    public String descInfo;//活动描述
    public int pv;//浏览量
    /**
     * java.io.File is Serializable, so this field does not stop the bean from being serialised.
     * Only the path travels with it, not the file's contents.
     */
    public File localFile;
    public String avatarUrl;

    public String addTime;
    public int datingId;
    public String manLimit;//对应人数

    public String joinNumber;//参加人数

    public String moneyDataId;
    public String remindDataId;
    public String distance;
    public String card;
}
