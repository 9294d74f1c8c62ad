/*
 * Serializable model of one post's full detail: the author's profile, the title and text, counts,
 * and nested lists of pictures, comments and sponsors.
 */
package com.evmenia.community.entity;

import com.evmenia.community.entity.organizations.SponsorBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PostDetail implements Serializable {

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
    /**
     * likeNum, pv and commentCount are Strings, so arithmetic on them needs parsing first.
     */
    public String likeNum;
    public String pv;
    public String commentCount;
    public String status;
    public String addTime;
    public String postsState;
    public String intentParams;
    public String isCollect;
    public String firstPostsUrl;
    /**
     * Holds picture objects, whereas PostListBean keeps postsPictureUrl as a single String.
     */
    public ArrayList<PostDetailPicture> postsPictureUrl;
    public ArrayList<CommentList> commentList;
    public ArrayList<SponsorBean> associationSponsorList;
    public String joinNum;
    /**
     * A primitive boolean that defaults to false, while PostListBean declares isZ as a String.
     */
    public boolean isZ;
}
