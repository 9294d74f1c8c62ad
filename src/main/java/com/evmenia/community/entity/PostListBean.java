/*
 * Serializable row of a post list. It shares most field names with PostDetail and adds name and
 * code pairs for major, grade and unit, plus group fields assnName and assnId. Counts and flags
 * are all Strings.
 */
package com.evmenia.community.entity;

import com.evmenia.community.entity.organizations.SponsorBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PostListBean implements Serializable{

    public String userId;
    public String nickName;
    public String zhName;
    public String card;
    public String avatarUrl;
    public String postsId;
    public String postsTitle;
    public String postsInfo;
    public String plateId;
    public String plateName;
    public String likeNum;
    public String pv;
    public String commentCount;
    public String status;
    public String addTime;
    public String postsState;
    public String firstPostsUrl;
    /**
     * postsPictureUrl and commentList are plain Strings here, unlike the list-typed fields with
     * the same names in PostDetail.
     */
    public String postsPictureUrl;
    public String commentList;
    public String isJoin;
    public String joinNum;
    public String majorName;
    public String majorBh;
    public String gradeName;
    public String gradeBh;
    public String unitName;
    public String unitBh;
    /**
     * isZ is a String here but a boolean in PostDetail, so copying it between the two needs a
     * conversion.
     */
    public String isZ;
    public String isCollect;
    public String moduleId;
    public String intentParams;
    public String assnName;
    public String assnId;
    public ArrayList<SponsorBean> associationSponsorList;  //赞助商
    /**
     * The only primitive field in the class; it is false until set.
     */
    public boolean like;
}
