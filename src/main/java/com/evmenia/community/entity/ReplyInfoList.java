/*
 * Serializable record of one reply to a comment, linked to it by commentId. The replier's profile
 * fields and rNickName are all Strings.
 */
package com.evmenia.community.entity;

import java.io.Serializable;

public class ReplyInfoList implements Serializable {

    public String id;
    public String replyMessage;
    public String userId;
    public String commentId;
    public String isread;
    public String replyUserId;
    public String replyTime;
    public String nickName;
    public String zhName;
    public String card;
    public String avatarUrl;
    public String rNickName;
}
