/*
 * Bundles the values for one message-board action: a message id, text, a reply type, the reply
 * target's id and name, and a list position. It implements Serializable, which lets it travel as
 * an Intent or Bundle extra. It holds only getters and setters.
 */
package com.evmenia.myschool.dormitory.ui.messageboard.event;

import java.io.Serializable;

public class BoardEvent implements Serializable{
    private String msgId;
    private String msgContent;
    private String replyType;
    /**
     * Primitive int, so it reads 0 when never set, and 0 is also the first valid list index. A
     * caller cannot tell "unset" from "first row".
     */
    private int position;
    private String replyTargetid;
    private String replyTargetname;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReplyTargetid() {
        return replyTargetid;
    }

    public void setReplyTargetid(String replyTargetid) {
        this.replyTargetid = replyTargetid;
    }

    public String getReplyTargetname() {
        return replyTargetname;
    }

    public void setReplyTargetname(String replyTargetname) {
        this.replyTargetname = replyTargetname;
    }
}
