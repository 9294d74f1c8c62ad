package com.evmenia.myschool.generalaffairs.entity.message;

/**
 * A message of the affairs inbox; type "1".."6" picks its icon.
 */
public class MessageBean {
    public String msgInfo;
    public String type;
    public String sendTime;
}
