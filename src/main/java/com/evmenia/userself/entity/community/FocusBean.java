/*
 * Holds one follow or visitor entry with the related post, the names and avatar to show, and two
 * values, card and otherCard.
 */
package com.evmenia.userself.entity.community;

import java.io.Serializable;

public class FocusBean implements Serializable {

    public String postsVisitorId;
    public String visitUserId;
    public String userId;
    public String postsId;
    public String postsTitle;
    public String avatarUrl;
    public String zhName;
    public String nickName;
    public String addTime;
    public String card;
    public String otherCard;

}
