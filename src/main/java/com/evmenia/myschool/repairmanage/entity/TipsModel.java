/*
 * One reminder tied to a repair order; RepairTipsAdapter shows its name, number, content and time,
 * and uses isRead for the unread dot.
 */
package com.evmenia.myschool.repairmanage.entity;

/** 超时提醒消息 */
public class TipsModel {

    public String messageId;

    /** "0" 未读, "1" 已读 */
    public String isRead;

    public String repairsId;

    public String repairsNo;

    public String repairsName;

    public String messageContent;

    public String messageTime;

}
