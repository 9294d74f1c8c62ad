/*
 * Holds one reply under a board message: the parent message id, the replier's id and name, the
 * target's id and name, a type, a time and the text. All nine fields are strings behind plain
 * getters and setters with no checks, so any may be null. BoardListEntity keeps a list of these
 * for each message.
 */
package com.evmenia.myschool.dormitory.ui.messageboard.entity;

public class MsgReplyListBean {

    /**
     * Shares its name with BoardListEntity.msgId. Nothing in this class links a reply to its
     * parent or checks that the ids match.
     */
    private String msgId;
    private String replyId;
    private String replyUserid;
    /**
     * Kept as a raw string and never compared or parsed here. BoardEvent has a field of the same
     * name, and fields named replyTargetid and replyTargetname.
     */
    private String replyType;
    private String replyTime;
    private String replyUsername;
    /**
     * Target name and id are set separately, so nothing keeps them consistent with each other.
     */
    private String replyTargetname;
    private String replyTargetid;
    private String replyContent;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyUserid() {
        return replyUserid;
    }

    public void setReplyUserid(String replyUserid) {
        this.replyUserid = replyUserid;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyUsername() {
        return replyUsername;
    }

    public void setReplyUsername(String replyUsername) {
        this.replyUsername = replyUsername;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReplyTargetname() {
        return replyTargetname;
    }

    public void setReplyTargetname(String replyTargetname) {
        this.replyTargetname = replyTargetname;
    }

    public String getReplyTargetid() {
        return replyTargetid;
    }

    public void setReplyTargetid(String replyTargetid) {
        this.replyTargetid = replyTargetid;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
