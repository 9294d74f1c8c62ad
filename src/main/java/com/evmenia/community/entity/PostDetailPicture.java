/*
 * Serializable record for one post picture; all seven fields, including both URL fields, are
 * Strings.
 */
package com.evmenia.community.entity;

import java.io.Serializable;

public class PostDetailPicture implements Serializable {
    public String userId;
    public String id;
    public String postsPictureUrl;
    public String postsPictureUrlOld;
    public String addTime;
    public String postsPictureName;
    public String postsId;
}
