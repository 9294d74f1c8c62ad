/*
 * Holds the relative request paths the message board calls: list messages, download an attached
 * picture, praise, reply, delete and post. Each starts with a slash, so it is a path and not a
 * full address.
 */
package com.evmenia.myschool.dormitory.ui.messageboard.config;

public class UriConfig {
    /**留言板*/
    /**
     * 请求留言列表
     * */
    public static final String MESSAGE_LIST="/messageboard/getMessageList";
    /**
     * 请求留言图片下载
     * */
    public static final String MESSAGE_IMG="/messageboard/downAttach";
    /**
     * 点赞
     * */
    public static final String MESSAGE_ZAN="/messageboard/saveParise";
    /**
     * 回复
     * */
    public static final String MESSAGE_REPLY="/messageboard/saveReplyMessage";
    /**
     * 删除留言
     * */
    public static final String MESSAGE_DELETE="/messageboard/delMessage";
    /**
     * 发送留言
     * */
    public static final String SEND_MESSAGE="/messageboard/saveMessage";
}
