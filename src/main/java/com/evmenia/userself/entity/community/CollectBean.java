/*
 * Holds one collected post with its author's avatar and names. Because it is Serializable, it can
 * be put into a Bundle.
 */
package com.evmenia.userself.entity.community;

import java.io.Serializable;

public class CollectBean implements Serializable {

    public String userId;
    public String postsId;
    public String postsTitle;
    public String avatarUrl;
    public String zhName;
    public String nickName;
    public String addTime;

}
