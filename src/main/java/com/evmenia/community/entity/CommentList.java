/*
 * Serializable holder for one comment on a post, with the commenter's profile fields and a nested
 * list of replies. Every field except that list is a String.
 */
package com.evmenia.community.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentList implements Serializable {

    public String commentInfo;
    public String commentPhiz;
    public String commentId;
    public String isread;
    public String userId;
    public String nickName;
    public String zhName;
    public String card;
    public String avatarUrl;
    public String addTime;
    public String islike;
    public String postsId;
    public String replyTime;
    public String replyUserId;
    /**
     * Nested replies to this comment. ReplyInfoList implements Serializable, which serialising
     * this class through the list requires.
     */
    public ArrayList<ReplyInfoList> replyInfoList;
}
