/*
 * Carries one entry of the message board list. Each entry holds author, time, text, picture count
 * and name, and avatar, with its replies and praise records nested as lists of MsgReplyListBean
 * and PraiseRecordListBean. It has no logic: fields are only stored and handed back, with no
 * checks, so any of them may be null or, for pictureNum, zero.
 */
package com.evmenia.myschool.dormitory.ui.messageboard.entity;

import java.util.List;

/*留言列表数据*/

public class BoardListEntity {

    private String msgTime;
    private String authorName;
    private String authorId;
    private String msgContent;
    /**
     * Primitive int, so it reads 0 when never set. Nothing here ties it to pictureName or checks
     * that the two agree.
     */
    private int pictureNum;
    /**
     * The nested reply and praise records each carry a msgId field of their own. Nothing here
     * checks that theirs matches this one.
     */
    private String msgId;
    private String pictureName;
    private String avatarUrl;
    /**
     * Null until set; the getter returns it as stored, with no empty-list fallback, so code that
     * loops over it must handle null.
     */
    private List<MsgReplyListBean> msgReplyList;
    /**
     * Same rule as msgReplyList: null until set and returned as stored.
     */
    private List<PraiseRecordListBean> praiseRecordList;

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public List<MsgReplyListBean> getMsgReplyList() {
        return msgReplyList;
    }

    public void setMsgReplyList(List<MsgReplyListBean> msgReplyList) {
        this.msgReplyList = msgReplyList;
    }

    public List<PraiseRecordListBean> getPraiseRecordList() {
        return praiseRecordList;
    }

    public void setPraiseRecordList(List<PraiseRecordListBean> praiseRecordList) {
        this.praiseRecordList = praiseRecordList;
    }


}
