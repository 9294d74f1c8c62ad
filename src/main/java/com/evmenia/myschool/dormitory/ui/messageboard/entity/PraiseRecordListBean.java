/*
 * Holds one praise record on a board message: its id, the praising user's id and name, the time,
 * the parent message id, an avatar address and a card value. All are strings with plain getters
 * and setters and no checks. BoardListEntity keeps a list of these for each message.
 */
package com.evmenia.myschool.dormitory.ui.messageboard.entity;

public class PraiseRecordListBean {

    private String praiseId;
    private String praiseUserid;
    private String praiseTime;
    /**
     * Shares its name with BoardListEntity.msgId. Nothing here checks that the two match.
     */
    private String msgId;
    private String praiseUsername;
    private String card;
    private String avatarUrl;

    public String getPraiseUserid() {
        return praiseUserid;
    }

    public void setPraiseUserid(String praiseUserid) {
        this.praiseUserid = praiseUserid;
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

    public String getPraiseUsername() {
        return praiseUsername;
    }

    public void setPraiseUsername(String praiseUsername) {
        this.praiseUsername = praiseUsername;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(String praiseTime) {
        this.praiseTime = praiseTime;
    }

    public String getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }
}
