/*
 * Holds one activity entry that links a user, a joining user and a post, along with the names and
 * avatar shown.
 */
package com.evmenia.userself.entity.community;

import java.io.Serializable;

public class DynamicBean implements Serializable {

    public String dynamicId;
    public String userId;
    public String card;
    public String joinUserId;
    public String dynamicCode;
    public String dynamicName;
    public String postsId;
    public String postsTitle;
    public String addTime;
    public String avatarUrl;
    public String zhName;
    public String nickName;
    public String seeTime;
    /**
     * isread is the only int field, so a new instance starts at 0.
     */
    public int isread;

}
