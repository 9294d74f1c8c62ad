/*
 * Holds one community post as listed for a user, with its author, board, content, images and
 * counters.
 */
package com.evmenia.userself.entity.community;

import java.io.Serializable;

/**
 * pv and commentCount are Strings, and so is commentList, so callers must parse them before doing
 * arithmetic or iterating.
 */
public class UserPostBean implements Serializable {
    public String pv;                   // 浏览量的个数
    public String userId;               // 用户id
    public String nickName;             // 名字
    public String postsInfo;            // 帖子内容
    public String postsPictureUrl;      // 帖子图片
    public String postsId;              // 帖子id
    public String plateId;              // 帖子板块id
    public String addTime;              // 帖子发表时间
    public String card;                 // 一卡通
    public String commentCount;         // 帖子评论个数
    public String postsTitle;           // 帖子标题
    public String avatarUrl;            // 帖子发帖人头像url
    public String firstPostsUrl;        // 帖子封面图片


    public String plateName;
    public String commentList;
    public String zhName;
    public String postsState;
}
