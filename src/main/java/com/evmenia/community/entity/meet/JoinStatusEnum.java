/*
 * Lists three participation states, each with an integer code from 0 to 2 and a display label.
 */
package com.evmenia.community.entity.meet;

/**
 * 枚举 参与列表的各种状态
 *
 */
public enum JoinStatusEnum{
    ADD(0, "报名"),
    JOIN(1, "参与"),
    REJECT(2, "拒绝");

    private int status;
    private String desc;

    private JoinStatusEnum(int status, String desc){
        this.status = status;
        this.desc = desc;
    }

    /**
     * String.valueOf turns the int code into text, so REJECT yields "2".
     */
    public String getStatus(){
        return String.valueOf(this.status);
    }

    public String getDesc(){ return this.desc;}
}
