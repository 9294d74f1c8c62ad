/*
 * Serializable comment on an activity, with the commenter's nickname, avatar, age, sex and card
 * all kept as Strings.
 */
package com.evmenia.community.entity.meet;

import java.io.Serializable;

public class MeetCommentBean implements Serializable{
    public String nickName;
    public String avatarUrl;
    public String commentTime;
    public String commentInfo;
    public String age;//年龄
    public String sex;//性别
    public String card;
}
