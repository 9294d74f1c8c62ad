/*
 * Stand-in for the Yuntongxun IM SDK's ECMessage (com.yuntongxun.ecsdk): one text message, to a
 * person's IM id or to a group id. The sender, nickname and time are filled in when it is sent.
 */
package com.yuntongxun.ecsdk;

public class ECMessage {

    String from;
    String nickName;
    String to;
    String text;
    long msgTime;

    public ECMessage(String to, String text) {
        this.to = to;
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
